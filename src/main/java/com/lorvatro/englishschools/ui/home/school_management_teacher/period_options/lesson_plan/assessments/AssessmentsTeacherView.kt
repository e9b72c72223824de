/*
 * Callbacks that deliver loaded assessment items and deletion results to the screen.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.assessments

import com.lorvatro.englishschools.base.BaseView

interface AssessmentsTeacherView : BaseView{
    /**
     * The list is non-null, so nullable response data must be unwrapped first.
     */
    fun showHomework(response: List<AssessmentsTeacherResponse.Data>, last: Int)
    fun deleteHomeworkSuccess(position: Int)
}
