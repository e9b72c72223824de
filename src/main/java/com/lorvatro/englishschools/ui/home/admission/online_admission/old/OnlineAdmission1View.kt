/*
 * Receives each list the presenter loads. Every method is called on the main thread and only with
 * a non-empty list.
 */
package com.lorvatro.englishschools.ui.home.admission.online_admission.old

import com.lorvatro.englishschools.base.BaseView
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.common.response.YearLevelResponse

interface OnlineAdmission1View: BaseView{
    fun eligibleYearsSuccess(response: List<IdName>)
    fun academicYearsSuccess(response: List<AcademicYearResponse.Data>)
    fun yearsLevelSuccess(response: List<YearLevelResponse.Data>)
}
