/*
 * Declares the invoices screen's view contract, adding no members beyond those inherited from
 * BaseView.
 */
package com.lorvatro.englishschools.ui.home.invoices

import com.lorvatro.englishschools.base.BaseView

interface InvoicesView: BaseView {
}
