/*
 * Payment screen view that adds no members to BaseView.
 */
package com.lorvatro.englishschools.ui.home.payment

import com.lorvatro.englishschools.base.BaseView

interface PaymentView : BaseView {

}
