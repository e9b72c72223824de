/*
 * Declares the callback that receives the server's reply to a CV upload.
 */
package com.lorvatro.englishschools.ui.home.school.details.cv

import com.lorvatro.englishschools.base.BaseView

interface ApplyCVView : BaseView {
    fun sendCVSuccess(response: String)
}
