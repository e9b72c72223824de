/*
 * Callback contract for a screen that is told when an incident was added and is handed several
 * lists of IdName entries, one method per kind of list.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.incident.add_incident

import com.lorvatro.englishschools.base.BaseView
import com.lorvatro.englishschools.ui.common.response.IdName

/**
 * Each list callback takes a read-only List<IdName>, so an implementer gets the entries but cannot
 * change the list it was given.
 */
interface AddIncidentView : BaseView {
    fun addIncidentSuccess()
    fun buildingSuccess(response: List<IdName>)
    fun classRoomsSuccess(response: List<IdName>)
    fun locationsSuccess(response: List<IdName>)
    fun showStudents(response: List<IdName>)
    fun yearsLevelSuccess(response: List<IdName>)
    fun classesSuccess(response: List<IdName>)
    fun violationSuccess(response: List<IdName>)
    fun violationCategoriesSuccess(response: List<IdName>)

}
