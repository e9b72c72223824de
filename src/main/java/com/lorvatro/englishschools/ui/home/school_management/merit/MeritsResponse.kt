/*
 * Holds a merits list response, where status, message, errors, pagination meta and a day value
 * wrap a list of nested Data records.
 */
package com.lorvatro.englishschools.ui.home.school_management.merit

import com.lorvatro.englishschools.ui.common.response.Pagination
import com.lorvatro.englishschools.ui.common.response.Reason
import java.io.Serializable

data class MeritsResponse(
    val status: Int?,
    val message: String?,
    val errors: Any?,
    val data: List<Data>?,
    val day: Int?,
    val meta: Pagination?
) : Serializable {
    /**
     * One merit record per entry; every field is nullable, so any value may be missing.
     */
    data class Data(
        val id: Long?,
        val merit: String?,
        val type: String?,
        val date_at: String?,
        val student_name: String?,
        val reason: Reason?,
        val note: String?
    ) : Serializable
}
