/*
 * Callbacks the presenter uses to report client registration and admission login results to the
 * screen.
 */
package com.lorvatro.englishschools.ui.home.admission.online_admission.notLogin.not_existing_parent

import com.lorvatro.englishschools.base.BaseView

interface AdmissionNotExistingParentView : BaseView {
    fun loginSuccess()
    fun loginFailed()

    fun clientDataSuccess()
    fun clientDataFailed()
}
