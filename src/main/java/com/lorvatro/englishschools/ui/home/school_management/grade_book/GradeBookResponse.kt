/*
 * Models the grade book reply: a status, errors, one page of per-subject rows with weights,
 * totals, averages and column grades, and pagination meta whose last_page the presenter reads.
 * Every field is nullable.
 */
package com.lorvatro.englishschools.ui.home.school_management.grade_book

import com.lorvatro.englishschools.ui.common.response.Pagination
import java.io.Serializable

data class GradeBookResponse(
    val status: Int?,
    val errors: String?,
    val data: List<Data>?,
    val meta: Pagination?
) : Serializable {

    data class Data(
        val subject: String?,
        val subject_weight: Float?,
        val total: Double?,
        val average: Double?,
        val grades: List<Grade>?
    )


    data class Grade(
        val column: String?,
        val value: Double?,
        val details: List<Float>?
    )

}
