/*
 * Callbacks a teacher homework screen implements: homework entries with a last value, class and
 * subject lists, and confirmation that the homework at a position was deleted.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.homework

import com.lorvatro.englishschools.base.BaseView
import com.lorvatro.englishschools.ui.common.response.IdName

interface HomeWorkTeacherView : BaseView {
    fun showHomework(response: List<HomeworkTeacherResponse.Data>, last: Int)
    fun showClasses(response: List<IdName>)
    fun showSubjects(response: List<IdName>)
    fun deleteHomeworkSuccess(position:Int)
}
