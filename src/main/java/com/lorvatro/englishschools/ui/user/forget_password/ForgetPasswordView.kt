/*
 * Adds the success callback the presenter calls after a 2xx reply.
 */
package com.lorvatro.englishschools.ui.user.forget_password

import com.lorvatro.englishschools.base.BaseView

interface ForgetPasswordView : BaseView {

    fun forgetPasswordSuccess()
}
