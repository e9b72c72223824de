/*
 * Contract between the email screen and its presenter: field access, button visibility, errors.
 */
package com.lorvatro.englishschools.ui.user.change_email

import com.lorvatro.englishschools.base.BaseView

interface ChangeEmailView : BaseView {

    var email: String
    fun showSave()
    fun hideSave()
    fun showError(errorMessage: String)
}
