/*
 * Screen callbacks that receive one page of extra resources with the last page number, and a
 * subject list.
 */
package com.lorvatro.englishschools.ui.home.school_management.extra_resources

import com.lorvatro.englishschools.base.BaseView
import com.lorvatro.englishschools.ui.common.response.IdName

interface ExtraResourcesView : BaseView {
    fun showResult(response: List<ExtraResourcesResponse.Data?>, last: Int)
    fun showSubjects(response: List<IdName?>?)
}
