/*
 * The presenter calls showHomework with one page of entries and the last page number. It calls
 * deleteHomeworkSuccess with the removed position.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.extra_resources

import com.lorvatro.englishschools.base.BaseView

interface ExtraResourcesTeacherView: BaseView {
    fun showHomework(response : List<ExtraResourcesTeacherResponse.Data>, last : Int)
    fun deleteHomeworkSuccess(position: Int)

}
