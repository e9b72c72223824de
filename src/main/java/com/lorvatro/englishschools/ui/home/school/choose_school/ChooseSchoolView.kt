/*
 * Screen contract that adds a callback for a non-empty school list.
 */
package com.lorvatro.englishschools.ui.home.school.choose_school

import com.lorvatro.englishschools.base.BaseView

interface ChooseSchoolView:BaseView {

    fun showResult(response : List<SchoolsResponse.Data>)
}
