/*
 * Callbacks that the register-admission presenter uses to report the outcomes of client setup and
 * registration.
 */
package com.lorvatro.englishschools.ui.home.admission.online_admission.notLogin.not_existing_parent.register_admission

import com.lorvatro.englishschools.base.BaseView

interface RegisterAdmissionView : BaseView {
    fun registerSuccess()
    fun registerFailed()
    fun clientDataSuccess()
    fun clientDataFailed()
}
