/*
 * Contract through which the disciplines presenter delivers results and the last page.
 */
package com.lorvatro.englishschools.ui.home.school_management.disciplines

import com.lorvatro.englishschools.base.BaseView

interface DisciplinesView : BaseView {
    fun showResult(response: List<DisciplinesResponse.Data>, last: Int)
}
