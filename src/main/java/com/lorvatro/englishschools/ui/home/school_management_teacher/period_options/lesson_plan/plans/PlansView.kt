/*
 * Callbacks through which PlansPresenter gives the screen loaded plans and a deleted plan's list
 * position.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.plans

import com.lorvatro.englishschools.base.BaseView

interface PlansView : BaseView {

    fun showPlans(response: List<PlansResponse.Data> )
    fun deletePlanSuccess(position: Int)

}
