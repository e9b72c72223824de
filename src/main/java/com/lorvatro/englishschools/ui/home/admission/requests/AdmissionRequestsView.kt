/*
 * Callbacks a view implements to receive admission requests, schedules, schedule slots and
 * confirmation of an interview edit.
 */
package com.lorvatro.englishschools.ui.home.admission.requests

import com.lorvatro.englishschools.base.BaseView

interface AdmissionRequestsView: BaseView {
    fun admissionRequestSuccess(data: List<AdmissionRequestResponse.Data>, last: Int?)
    fun schedulesSuccess(response: List<AdmissionRequestResponse.Interview>)
    fun scheduleSlotsSuccess(response: List<ScheduleSlotsResponse.Data>)
    fun editInterviewSuccess()
}
