/*
 * Holds the exams API reply: status, message, errors and a nullable list of exam entries. Each
 * entry carries its date, subject, attachments and plan, and every field is nullable and
 * Serializable.
 */
package com.lorvatro.englishschools.ui.home.school_management.exams

import com.lorvatro.englishschools.ui.common.response.Attachment
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.common.response.Plan

import java.io.Serializable

data class ExamsResponse(
    val status: Int?,
    val message: String?,
    val errors: Any?,
    val data: List<Data>?,
    val day: Int?
) : Serializable {
    data class Data(
        val id: Long?,
        val quiz_assessment_date: String?,
        val created_at: String?,
        val subject: IdName?,
        val attachments: List<Attachment>?,
        val plan: Plan?

    ) : Serializable

}
