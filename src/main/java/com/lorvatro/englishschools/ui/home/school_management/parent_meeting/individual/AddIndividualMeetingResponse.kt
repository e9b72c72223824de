/*
 * Models the reply to adding an individual meeting: a status, message and errors envelope plus the
 * returned reservation.
 */
package com.lorvatro.englishschools.ui.home.school_management.parent_meeting.individual

import java.io.Serializable

data class AddIndividualMeetingResponse(
    val status: Int?,
    val message: String?,
    val errors: Any?,
    val reservation: IndividualMeetingResponse.Meeting.Reservation?
) : Serializable
