/*
 * Extends BaseView with three callbacks that hand the assignments screen its parsed reply, its
 * subject list and its day list.
 */
package com.lorvatro.englishschools.ui.home.school_management.assignments

import com.lorvatro.englishschools.base.BaseView
import com.lorvatro.englishschools.ui.common.response.DaysResponse
import com.lorvatro.englishschools.ui.common.response.IdName

interface AssignmentsView :
    BaseView {
    /**
     * The reply may be null, so implementations must handle a missing response.
     */
    fun showResult(response: AssignmentsResponse?)
    fun showSubjects(response: List<IdName>)
    fun showDays(response: List<DaysResponse.Days.Day>)
}
