/*
 * Marker view contract for the fee-payment screen, adding nothing beyond BaseView.
 */
package com.lorvatro.englishschools.ui.home.payment.pay_fees

import com.lorvatro.englishschools.base.BaseView

interface PaymentFeesView : BaseView {
}
