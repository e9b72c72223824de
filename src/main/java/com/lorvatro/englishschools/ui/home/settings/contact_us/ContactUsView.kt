/*
 * Presenter-to-screen callbacks for the sent-message reply and social links.
 */
package com.lorvatro.englishschools.ui.home.settings.contact_us

import com.lorvatro.englishschools.base.BaseView

interface ContactUsView : BaseView {
    fun sendMessageSuccess(response: String)

    fun showSocialResult(response: SocialResponse)
}
