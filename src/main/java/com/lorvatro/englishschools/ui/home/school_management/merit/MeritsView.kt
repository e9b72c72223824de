/*
 * Callbacks that a merits screen implements to receive a list of merit records and merit counts.
 */
package com.lorvatro.englishschools.ui.home.school_management.merit

import com.lorvatro.englishschools.base.BaseView

interface MeritsView : BaseView {
    fun showResult(response: List<MeritsResponse.Data>, last: Int)
    fun showMeritsCount(response: MeritsCountResponse)
}
