/*
 * Adds to BaseView the callback the presenter uses to deliver grades.
 */
package com.lorvatro.englishschools.ui.home.school_management.grades

import com.lorvatro.englishschools.base.BaseView

interface GradesView : BaseView {

    fun showResult(response: List<GradesResponse.Data>)
}
