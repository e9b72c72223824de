/*
 * Adds to BaseView the callbacks through which the admission papers presenter hands the paper list
 * and an upload result to the screen.
 */
package com.lorvatro.englishschools.ui.home.admission.online_admission.papers

import com.lorvatro.englishschools.base.BaseView
import com.lorvatro.englishschools.ui.home.admission.online_admission.AdmissionPapersResponse

interface AdmissionPapersView : BaseView {
    fun admissionPapersSuccess(data: List<AdmissionPapersResponse.Data>)
    fun uploadPaperSuccess(data: UploadPaperResponse)
}
