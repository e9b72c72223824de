/*
 * Callbacks through which the screen learns whether sign-in and the client-data request succeeded
 * or failed.
 */
package com.lorvatro.englishschools.ui.user.login

import com.lorvatro.englishschools.base.BaseView

interface LoginView : BaseView {
    fun loginSuccess()
    fun loginFailed()
    fun clientDataSuccess()
    fun clientDataFailed()
}
