/*
 * Callbacks for showing trip and transport list pages and for a successful transportation add, on
 * top of BaseView.
 */
package com.lorvatro.englishschools.ui.home.school_management.trips

import com.lorvatro.englishschools.base.BaseView

interface TripsView :
        BaseView {
    fun showResult(response: List<TripsResponse.Data?>?, last: Int)
    fun showTransportResult(response: List<TransportationResponse.Data?>?, last: Int)
    fun addTransportationSuccess()
}
