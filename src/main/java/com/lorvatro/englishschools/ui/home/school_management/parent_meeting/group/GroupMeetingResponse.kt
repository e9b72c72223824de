/*
 * Models the server reply for group meetings: a status, a message, errors, optional pagination and
 * the list of meetings. Each meeting holds time slots, and each slot holds reservations. Every
 * class is Serializable, so a meeting can travel whole in an Intent extra.
 */
package com.lorvatro.englishschools.ui.home.school_management.parent_meeting.group

import com.lorvatro.englishschools.ui.common.response.Pagination
import java.io.Serializable

data class GroupMeetingResponse(
        val status: Int?,
        val message: String?,
        val errors: Any?,
        val data: List<Data>?,
        val meta: Pagination?
) : Serializable {
    data class Data(
            val id: Long?,
            val name: String?,
            val description: String?,
            val date: String?,
            val from_time: String?,
            val to_time: String?,
            val time_slot_length: Int?,
            var slots: List<Slot>?
    ) : Serializable {
      /**
       * Returns only the name, or "null" when the name is missing.
       */
      override  fun toString(): String {
            return name.toString()
        }

        /**
         * is_reserved is an Int flag. reservation is a MutableList, so its entries can be changed
         * in place.
         */
        data class Slot(
                val from_time: String?,
                val to_time: String?,
                val is_reserved: Int?,
                val reservation: MutableList<GroupReservation>?
        ) : Serializable
    }


    data class GroupReservation(
            val id: Long?,
            val from_time: String?,
            val to_time: String?,
            val parent_id: Long?,
            val canceled: Int?,
            val subject_id: Long?
    ) : Serializable
}
