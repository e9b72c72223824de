/*
 * Callbacks that a BaseView screen implements to receive group, class and period lists, to learn
 * that a plan was added, and to hide or show the add control.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.plans.add_plan

import com.lorvatro.englishschools.base.BaseView
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.common.response.Period

interface AddPlanView : BaseView {

    fun showGroups(response: List<IdName>)
     fun showClasses(response: List<IdName>)
     fun showClassPeriods(response: List<Period>,position:Int)
     fun addPlanSuccess()
    fun hideAdd()
    fun showAdd()

}
