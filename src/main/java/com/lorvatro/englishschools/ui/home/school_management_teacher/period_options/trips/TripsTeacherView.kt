/*
 * Declares the callback through which the presenter delivers one page of trips and the last page
 * number.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.trips

import com.lorvatro.englishschools.base.BaseView
import com.lorvatro.englishschools.ui.home.school_management.trips.TripsResponse

interface TripsTeacherView : BaseView {
    fun showTrips(trips: List<TripsResponse.Data>, last: Int)
}
