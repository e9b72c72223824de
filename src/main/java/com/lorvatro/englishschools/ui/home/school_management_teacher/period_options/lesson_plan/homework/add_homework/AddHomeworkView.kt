/*
 * Screen contract for adding homework: the presenter fills subject, student and class lists,
 * toggles the add control, and reports a successful add.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.homework.add_homework

import com.lorvatro.englishschools.base.BaseView
import com.lorvatro.englishschools.ui.common.response.IdName

interface AddHomeworkView : BaseView {
    fun showSubjects(response: List<IdName>?)
    fun showStudents(response: List<IdName>?)
    fun showClasses(response: List<IdName>?)
    fun showAdd()
    fun addHomeworkSuccess()
    fun hideAdd()
}
