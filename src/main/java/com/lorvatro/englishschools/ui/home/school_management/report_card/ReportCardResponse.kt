/*
 * Model of a paged report-card reply: a status the presenter checks besides the HTTP code, the
 * report list, and Pagination meta whose last_page is passed on as the last page. Every field is
 * nullable.
 */
package com.lorvatro.englishschools.ui.home.school_management.report_card

import com.lorvatro.englishschools.ui.common.response.Pagination

data class ReportCardResponse(

    val status: Int?,
    val message: String?,
    val errors: Any?,
    val reports: List<Reports>?,
    val meta: Pagination?

) {
    /**
     * One report file, tagged with its academic year and marking period.
     */
    data class Reports(

        val id: Long?,
        val name: String?,
        val mime: String?,
        val url: String?,
        val path: String?,
        val date: String?,
        val academicYear: AcademicYearMarkingPeriod?,
        val markingPeriod: AcademicYearMarkingPeriod?

    ) {
        /**
         * Same shape for both the academic year and the marking period.
         */
        data class AcademicYearMarkingPeriod(

            val id: Long?,
            val name: String?,
            val from: String?,
            val to: String?,
            val active: Boolean?,
            val is_admission: Boolean?,
            val registration_without_payment: Boolean?
        )
    }
}
