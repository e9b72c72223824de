/*
 * Extends the base view with a callback for a successful password change.
 */
package com.lorvatro.englishschools.ui.user.change_password

import com.lorvatro.englishschools.base.BaseView

interface ChangePasswordView: BaseView {

    fun changePasswordSuccess()

}
