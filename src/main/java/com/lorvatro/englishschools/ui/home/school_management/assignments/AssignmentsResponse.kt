/*
 * Holds the parsed assignments reply: status, message, untyped errors, a day value and an optional
 * list of entries. Every field is nullable, and both types are Serializable.
 */
package com.lorvatro.englishschools.ui.home.school_management.assignments

import com.lorvatro.englishschools.ui.common.response.Attachment
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.common.response.Plan
import java.io.Serializable

data class AssignmentsResponse(

    val status: Int?,
    val message: String?,
    val errors: Any?,
    val data: List<Data>?,
    val day: Int?

) : Serializable {

    /**
     * One assignment entry: its id, assessment and creation date strings, subject, attachment list
     * and plan, any of which may be null.
     */
    data class Data(
        val id: Long?,
        val quiz_assessment_date: String?,
        val created_at: String?,
        val subject: IdName?,
        val attachments: List<Attachment>?,
        val plan: Plan?
    ) : Serializable
}
