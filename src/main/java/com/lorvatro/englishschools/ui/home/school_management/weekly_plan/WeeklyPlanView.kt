/*
 * Callbacks for a weekly plan screen: plan entries with a last value, and subject choices.
 */
package com.lorvatro.englishschools.ui.home.school_management.weekly_plan

import com.lorvatro.englishschools.base.BaseView
import com.lorvatro.englishschools.ui.common.response.IdName

interface WeeklyPlanView : BaseView {
    fun showResult(response: List<WeeklyPlanResponse.Data>, last: Int)
    fun showSubjects(response: List<IdName>)
}
