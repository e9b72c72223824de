/*
 * Gson-shaped reports reply: a status, message and untyped errors around per-subject Data rows,
 * each with a total, an average and named Grade values, all nullable.
 */
package com.lorvatro.englishschools.ui.home.school_management.reports

import java.io.Serializable

data class ReportsResponse(
    val status: Int?,
    val message: String?,
    val errors: Any?,
    val data: List<Data>?
) : Serializable {

    data class Data(
        val subject: String?,
        val total: Double?,
        val average: Double?,
        val grades: List<Grade>?
    )

    data class Grade(
        val column: String?,
        val value: Double?
    )
}
