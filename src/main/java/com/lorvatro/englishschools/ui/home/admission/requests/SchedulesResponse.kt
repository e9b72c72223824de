/*
 * Carries a schedules reply whose data is a list of admission interviews, plus status and message
 * fields.
 */
package com.lorvatro.englishschools.ui.home.admission.requests

import java.io.Serializable

data class SchedulesResponse(
    val status: Int?,
    val message: String?,
    val errors: Any?,
    val msg: String?,
    val data: List<AdmissionRequestResponse.Interview>?
):Serializable
