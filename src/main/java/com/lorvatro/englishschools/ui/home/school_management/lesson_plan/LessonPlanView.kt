/*
 * Screen callbacks, added to BaseView, that receive lesson plan entries and subject choices for
 * display.
 */
package com.lorvatro.englishschools.ui.home.school_management.lesson_plan

import com.lorvatro.englishschools.base.BaseView
import com.lorvatro.englishschools.ui.common.response.IdName

interface LessonPlanView : BaseView {
    fun showResult(response: List<LessonPlanResponse.Data>, last: Int)
    fun showSubjects(response: List<IdName>)
}
