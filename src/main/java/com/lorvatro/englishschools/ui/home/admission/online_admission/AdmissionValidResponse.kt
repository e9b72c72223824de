/*
 * Response model for an admission validity check, carrying validity, waiting-list and
 * criteria-exists flags, each possibly null.
 */
package com.lorvatro.englishschools.ui.home.admission.online_admission

data class AdmissionValidResponse(
    val status: Int?,
    val message: String?,
    val errors: Any?,
    val data: Data?
) {
    data class Data(
        val is_waiting_list: Boolean?,
        val is_valid: Boolean?,
        val criteria_exists: Boolean?
    )
}
