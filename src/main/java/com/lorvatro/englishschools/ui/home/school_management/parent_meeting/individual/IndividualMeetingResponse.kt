/*
 * Models a paged reply for individual parent meetings as nested Serializable data classes. The
 * envelope holds status, message, errors and pagination meta, while each data entry pairs a
 * subject with a meeting that carries its reservation lists.
 */
package com.lorvatro.englishschools.ui.home.school_management.parent_meeting.individual

import com.lorvatro.englishschools.ui.common.response.ClassRoom
import com.lorvatro.englishschools.ui.common.response.Pagination
import com.lorvatro.englishschools.ui.common.response.Subject
import com.lorvatro.englishschools.ui.user.TeacherResponse
import com.lorvatro.englishschools.ui.user.UserResponse
import java.io.Serializable

/**
 * Every property is nullable, and so is each element of data, so callers must null-check at both
 * levels.
 */
data class IndividualMeetingResponse(
    val status: Int?,
    val message: String?,
    val errors: Any?,
    val data: List<Data?>?,
    val meta: Pagination?
) : Serializable {


    data class Data(
        val subject: Subject?,
        val meeting: Meeting?,
    ) : Serializable

    /**
     * The day, times, classroom and both reservation lists are var, so they can be reassigned
     * after construction; reservations and availableReservations share the Reservation type.
     */
    data class Meeting(
        val id: Long?,
        val date: String?,
        val meeting_type: Int?,
        val meeting_type_text: String?,
        val periodically_text: String?,
        var day: Int?,
        val day_text: String?,
        var from_time: String?,
        var to_time: String?,
        val parent_note: String?,
        var classroom: ClassRoom?,
        val teacher: TeacherResponse.Teacher?,
        var reservations: MutableList<Reservation>?,
        var availableReservations: MutableList<Reservation>?,
    ) : Serializable {

        /**
         * The canceled flag is held as a nullable Int rather than a Boolean.
         */
        data class Reservation(
            val id: Long?,
            val date: String?,
            val from_time: String?,
            val to_time: String?,
            val parent: UserResponse.Parent?,
            val canceled: Int?,
        ) : Serializable

    }
}
