/*
 * Holds one parsed assessments reply: status, message, errors, a day value, pagination meta and a
 * list of assessment records. Every field is nullable, so readers must handle null. Both classes
 * are Serializable.
 */
package com.lorvatro.englishschools.ui.home.school_management.assessments

import com.lorvatro.englishschools.ui.common.response.Attachment
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.common.response.Pagination

import java.io.Serializable

data class AssessmentsResponse(
    val status: Int?,
    val message: String?,
    val errors: Any?,
    val data: List<Data>?,
    val day: Int?,
    val meta: Pagination?,
) : Serializable {
    data class Data(
        val id: Long?,
        val title: String?,
        val date: String?,
        val type: IdName?,
        val attachments: List<Attachment>?,
        val subject: IdName?,
    ) : Serializable
}
