/*
 * View contract extending BaseView with showResult, which receives the parsed response.
 */
package com.lorvatro.englishschools.ui.home.settings.contact_us.terms_conditions

import com.lorvatro.englishschools.base.BaseView

interface TermsConditionsView: BaseView {
    fun showResult(response: TermsConditionsResponse)
}
