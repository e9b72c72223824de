/*
 * Callbacks the presenter uses to hand complaint types and the send result back to the screen.
 */
package com.lorvatro.englishschools.ui.home.school_management.contact_staff.send_complaint

import com.lorvatro.englishschools.base.BaseView
import com.lorvatro.englishschools.ui.common.response.IdName

interface SendComplaintView: BaseView {
    fun complaintTypesSuccess(response: List<IdName>)
    fun sendComplaintSuccess(response: String)
}
