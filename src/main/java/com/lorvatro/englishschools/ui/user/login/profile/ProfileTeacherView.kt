/*
 * Extends the base view contract with a single callback for a successful profile edit.
 */
package com.lorvatro.englishschools.ui.user.login.profile

import com.lorvatro.englishschools.base.BaseView

interface ProfileTeacherView : BaseView{
    fun editProfileSuccess()

}
