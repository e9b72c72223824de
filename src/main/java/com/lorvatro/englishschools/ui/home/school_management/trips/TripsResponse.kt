/*
 * Models a paged trips reply: status, message and errors sit beside a list of Data entries, a day
 * value and Pagination meta. Every field defaults to null, so a missing key leaves its field null
 * rather than failing construction.
 */
package com.lorvatro.englishschools.ui.home.school_management.trips

import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.common.response.Pagination
import com.lorvatro.englishschools.ui.user.UserResponse
import java.io.Serializable

data class TripsResponse(
        val status: Int? = null,
        val message: String? = null,
        val errors: Any? = null,

        val data: List<TripsResponse.Data?>? = null,
        val day: Int? = null,
        val meta: Pagination? = null
) : Serializable {

    /**
     * One trip entry, with dates, times and fee held as strings and counts as Int.
     * max_num_of_student is the only var, so only it can change after construction.
     */
    data class Data(
            val id: Long? = null,
            val trip_name: String? = null,
            val going_date: String? = null,
            val return_date: String? = null,
            val teachers: List<IdName?>? = null,
            val stage: IdName? = null,
            val yearLevels: List<UserResponse.YearLevel?>? = null,
            val places: String? = null,
            val description: String? = null,
            val trip_fee_per_student: String? = null,
            var max_num_of_student: Int? = null,
            val going_time: String? = null,
            val return_time: String? = null,
            val collected_amount: Int? = null,
            val number_of_reservation: Int? = null,
            val number_of_buses: Int? = null
    ) : Serializable
}
