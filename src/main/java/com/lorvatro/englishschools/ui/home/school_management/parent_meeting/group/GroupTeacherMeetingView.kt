/*
 * Screen callbacks for the loaded group meeting list and for reserve or delete results, where
 * meetingPosition and slotPosition locate the affected meeting and slot.
 */
package com.lorvatro.englishschools.ui.home.school_management.parent_meeting.group

import com.lorvatro.englishschools.base.BaseView

interface GroupTeacherMeetingView: BaseView {
    fun groupTeacherMeetingResult(response: List<GroupTeacherMeetingResponse.Data>)
    fun onReserveGroupSuccess(data: GroupMeetingResponse.GroupReservation, meetingPosition: Int, slotPosition: Int)
    fun onDeleteGroupMeetingSuccess(meetingPosition: Int, slotPosition: Int)
}
