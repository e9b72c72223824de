/*
 * Holds a parsed academic-year reply: a status, two message fields, an untyped errors value and a
 * nullable list of years, all Serializable so they can be put in an Intent or Bundle.
 */
package com.lorvatro.englishschools.ui.home.admission.online_admission.old

import java.io.Serializable

data class AcademicYearResponse(
        val status: Int?,
        val message: String?,
        val errors: Any?,
        val msg: String?,
        val data: List<Data>?
) : Serializable {
    data class Data(
            val id: Long?,
            val name: String?,
            val from: String?,
            val to: String?,
            val active: Boolean?
    ) : Serializable {
        override fun toString(): String {
            // The string template turns a null name into the text "null" instead of throwing, and
            // leaves out the id and dates.
            return "$name"
        }
    }
}
