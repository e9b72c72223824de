/*
 * Callbacks the presenter uses to deliver results; the three list methods receive only non-null,
 * non-empty lists, and isYearsLevelValid receives false when the body lacks data.
 */
package com.lorvatro.englishschools.ui.home.admission.online_admission.notLogin

import com.lorvatro.englishschools.base.BaseView
import com.lorvatro.englishschools.ui.common.response.YearLevelResponse
import com.lorvatro.englishschools.ui.home.admission.online_admission.old.AcademicYearResponse
import com.lorvatro.englishschools.ui.home.school.choose_school.SchoolsResponse

interface AdmissionNotLoginView : BaseView {
    fun academicYearsSuccess(response: List<AcademicYearResponse.Data>)
    fun schoolsSuccess(response: List<SchoolsResponse.Data>)
    fun yearsLevelSuccess(response: List<YearLevelResponse.Data>)
    fun isYearsLevelValid(response: Boolean)
}
