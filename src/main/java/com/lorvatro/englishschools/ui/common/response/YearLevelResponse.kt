/*
 * Holds a status, messages and a list of year levels, each with its periods. Every class here
 * implements Serializable, so a response can be serialized along with its year levels and their
 * periods.
 */
package com.lorvatro.englishschools.ui.common.response

import java.io.Serializable

class YearLevelResponse(val status: Int?, val message: String?, val errors: Any?, val msg: String?, val data: List<YearLevelResponse.Data>?) : Serializable {

    data class Data(val id: Long?, val name: String?, val full_name: String?, val number_periods :Int?,val studentsApplyingForCount :Int? ,val periods: List<Period>?) :Serializable{
        data class Period(val id: Long?, val from: String?, val to: String?,val year_level_id: Long?) :Serializable
        /**
         * Returns only the name, so a null name gives the text "null" rather than an empty string.
         */
        override fun toString(): String {
            return name.toString()
        }
        /**
         * Holds seat counts and the admission and registration windows, with each date kept as a
         * raw string.
         */
        data class Seat(val id: Long?, val seats_no: Long?, val available_seats: Int?, val admission_start: String?, val admission_end: String?,
                        val registration_start: String?, val registration_end: String?) : Serializable
    }
}
