/*
 * Declares the callbacks an admission-steps screen implements to receive loaded data. This
 * includes lookup lists of id-name pairs, year levels, schools and academic years, plus the result
 * of adding or editing an admission request. It extends `BaseView`, so implementers also meet that
 * contract.
 */
package com.lorvatro.englishschools.ui.home.admission.online_admission.steps

import com.lorvatro.englishschools.base.BaseView
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.common.response.YearLevelResponse
import com.lorvatro.englishschools.ui.home.admission.online_admission.old.AcademicYearResponse
import com.lorvatro.englishschools.ui.home.admission.requests.AdmissionRequestResponse
import com.lorvatro.englishschools.ui.home.school.choose_school.SchoolsResponse

interface AdmissionStepsView : BaseView {
    fun yearsLevelSuccess(response: List<YearLevelResponse.Data>)
    fun schoolsSuccess(response: List<SchoolsResponse.Data>)
    fun addAdmissionSuccess(response: AdmissionRequestResponse.Data)
    fun editAdmissionSuccess(response: AdmissionRequestResponse.Data)
    fun relationshipsSuccess(response: List<IdName>)
    fun blocksSuccess(response: List<IdName>)
    fun streetsSuccess(response: List<IdName>)
    fun areasSuccess(response: List<IdName>)
    fun workPlacesSuccess(response: List<IdName>)
    fun nationalitiesSuccess(response: List<IdName>)
    /**
     * A list of this shape is what `AddSchoolAdapter` takes as `previousSchoolList` and searches
     * by `previous_school_id`.
     */
    fun previousSchoolsSuccess(response: List<IdName>)
    fun academicYearsSuccess(response: List<AcademicYearResponse.Data>)
    fun districtsSuccess(response: List<IdName>)
    /**
     * Unlike most callbacks here, this one and `isYearsLevelValid` deliver a boolean rather than
     * data.
     */
    fun isWaitingList(response: Boolean)
    fun religionsSuccess(response: List<IdName>)
    fun isYearsLevelValid(response: Boolean)
}
