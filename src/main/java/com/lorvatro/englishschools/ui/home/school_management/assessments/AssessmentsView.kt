/*
 * Screen callbacks for assessments: one receives subject id-name pairs, the other assessment
 * records plus an int named last.
 */
package com.lorvatro.englishschools.ui.home.school_management.assessments

import com.lorvatro.englishschools.base.BaseView
import com.lorvatro.englishschools.ui.common.response.IdName

interface AssessmentsView : BaseView {
    fun showSubjects(response: List<IdName>)
    fun showResult(response: List<AssessmentsResponse.Data>, last: Int)
}
