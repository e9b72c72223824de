/*
 * Adds showResult, which receives one page of subject rows and the last page number.
 */
package com.lorvatro.englishschools.ui.home.school_management.grade_book

import com.lorvatro.englishschools.base.BaseView

interface GradeBookView : BaseView {
    fun showResult(response: List<GradeBookResponse.Data>, last: Int)
}
