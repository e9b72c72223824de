/*
 * Callbacks the home presenter invokes after logout and school refresh.
 */
package com.lorvatro.englishschools.ui.home

import com.lorvatro.englishschools.base.BaseView

interface HomeView : BaseView {
    fun logoutSuccess()
    fun gotPaymentLink(paymentLink: String)
}
