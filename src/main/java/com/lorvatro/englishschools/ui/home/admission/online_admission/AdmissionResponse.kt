/*
 * Response wrapper that carries one admission request as AdmissionRequestResponse.Data, alongside
 * status, message and errors.
 */
package com.lorvatro.englishschools.ui.home.admission.online_admission

import com.lorvatro.englishschools.ui.home.admission.requests.AdmissionRequestResponse

data class AdmissionResponse(
    val status: Int?,
    val message: String?,
    val errors: Any?,
    val data: AdmissionRequestResponse.Data?
)
