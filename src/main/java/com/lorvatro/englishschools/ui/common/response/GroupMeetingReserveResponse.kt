/*
 * Holds a reply with a status code, two message texts, untyped errors and one group reservation.
 */
package com.lorvatro.englishschools.ui.common.response

import com.lorvatro.englishschools.ui.home.school_management.parent_meeting.group.GroupMeetingResponse

data class GroupMeetingReserveResponse(
    val status: Int?,
    val msg: String?,
    val message: String?,
    val errors: Any?,
    val data: GroupMeetingResponse.GroupReservation?
)
