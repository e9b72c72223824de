/*
 * Callbacks the parent meeting screen implements for presenter results: the two meeting lists, and
 * success notices for reserving or deleting an individual meeting or deleting a group meeting,
 * each identified by list position.
 */
package com.lorvatro.englishschools.ui.home.school_management.parent_meeting

import com.lorvatro.englishschools.base.BaseView
import com.lorvatro.englishschools.ui.home.school_management.parent_meeting.group.GroupMeetingResponse
import com.lorvatro.englishschools.ui.home.school_management.parent_meeting.individual.IndividualMeetingResponse

interface ParentMeetingView: BaseView {
    fun groupMeetingResult( response: List<GroupMeetingResponse.Data>)
    fun individualMeetingResult( response: List<IndividualMeetingResponse.Data>)
    fun onReserveIndividualSuccess(position: Int,reservation:IndividualMeetingResponse.Meeting.Reservation)
    fun onDeleteIndividualSuccess(position:Int)
    fun onDeleteGroupSuccess(position:Int)
}
