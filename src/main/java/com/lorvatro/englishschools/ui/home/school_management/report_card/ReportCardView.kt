/*
 * Screen contract receiving one page of reports plus the last page number.
 */
package com.lorvatro.englishschools.ui.home.school_management.report_card

import com.lorvatro.englishschools.base.BaseView

interface ReportCardView : BaseView {

    fun showResult(response: List<ReportCardResponse.Reports>?, last: Int)
}
