/*
 * Carries a schedule-slot reply whose data lists slots with their date, time range, interview cap
 * and type.
 */
package com.lorvatro.englishschools.ui.home.admission.requests

import com.lorvatro.englishschools.ui.common.response.IdName

import java.io.Serializable

data class ScheduleSlotsResponse(
    val status: Int?,
    val message: String?,
    val errors: Any?,
    val data: List<Data>?
):Serializable{
    data class Data(
        val id: Long?,
        val name: String?,
        val max_no_of_interviews: Int?,
        val date: String?,
        val from_time: String?,
        val to_time: String?,
        val type: IdName?
    ):Serializable{
        /**
         * Shows a slot as only its name; a null name becomes the text null.
         */
        override fun toString(): String {
            return "${name}"
        }
    }
}
