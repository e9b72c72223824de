/*
 * Maps the schools response envelope: status, message, untyped errors and a nullable list of
 * schools. Every field is nullable, so a missing key does not fail construction. Both classes are
 * Serializable, which lets one school be passed in an Intent.
 */
package com.lorvatro.englishschools.ui.home.school.choose_school

import com.lorvatro.englishschools.ui.common.response.IdName

import java.io.Serializable

data class SchoolsResponse(

    val status: Int?,
    val message: String?,
    val errors: Any?,
    val data: List<Data>?
) : Serializable {

    data class Data(

        val id: Long?,
        val name: String?,
        val logo: String?,
        val website: String?,
        val phone: String?,
        val email: String?,
        val address: String?,
        val max_number_periods: String?,
        val working_days_in_week: String?,
        val working_period_length: String?,
        val break_period_length: String?,
        val time_between_period: String?,
        val lang: IdName?,
        val payment_link :String?

    ) : Serializable {
        /**
         * Returns only the name, so a school with a null name prints as "null".
         */
        override fun toString(): String {
            return name.toString()
        }
    }
}
