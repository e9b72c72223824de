/*
 * Adds to BaseView the callback for the non-empty report list the presenter loaded.
 */
package com.lorvatro.englishschools.ui.home.school_management.reports

import com.lorvatro.englishschools.base.BaseView

interface ReportsView : BaseView {
    fun showResult(response: List<ReportsResponse.Data>)

}
