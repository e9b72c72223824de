/*
 * Callbacks for the add-extra-resources screen: the student list to choose from, notice that
 * adding succeeded, and the showAdd and hideAdd toggles.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.extra_resources.add_extra_resources

import com.lorvatro.englishschools.base.BaseView
import com.lorvatro.englishschools.ui.common.response.IdName

interface AddExtraResourcesView : BaseView {
    fun showStudents(response: List<IdName>)
    fun addExtraResourcesSuccess()
    fun showAdd()
    fun hideAdd()
}
