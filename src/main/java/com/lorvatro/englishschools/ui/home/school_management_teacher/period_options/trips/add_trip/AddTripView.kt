/*
 * Callbacks the trip form screen implements; AddTripPresenter delivers each loaded list of id-name
 * pairs and the save result here.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.trips.add_trip

import com.lorvatro.englishschools.base.BaseView
import com.lorvatro.englishschools.ui.common.response.IdName

interface AddTripView: BaseView{
    fun showStages(response: List<IdName>)
    fun showYearsLevel(response: List<IdName>)
    fun showStudents(response: List<IdName>)
    fun addTripSuccess()
    fun showTeachers(response: List<IdName>)
}
