/*
 * Callbacks the homework details presenter uses to deliver details data and confirm an added
 * correction.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.homework.details

import com.lorvatro.englishschools.base.BaseView

interface HomeWorkDetailsTeacherView : BaseView {
    fun showHomeworkDetails(response: HomeworkDetailsTeacherResponse.Data)
    fun addCorrectionSuccess()
}
