/*
 * Callbacks a view implements to receive a page of pickup requests, and a success notice carrying
 * a list position and the selected note.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.pickup_requests

import com.lorvatro.englishschools.base.BaseView

interface PickupRequestsView:BaseView{
    fun showPickupRequests(response: List<PickupRequestsResponse.Data>, last: Int)
    fun addPickupSuccess(position: Int, selectedNote: String?)
}
