/*
 * Callbacks for the attendance screen, beyond BaseView: a paged AttendanceResponse with an extra
 * last value, available days, an absence count and subject names.
 */
package com.lorvatro.englishschools.ui.home.school_management.attendance

import com.lorvatro.englishschools.base.BaseView
import com.lorvatro.englishschools.ui.common.response.DaysResponse
import com.lorvatro.englishschools.ui.common.response.IdName

interface AttendanceView : BaseView {
    fun showResult(response: AttendanceResponse, last: Int)
    fun showDays(response: List<DaysResponse.Days.Day>?)
    fun absenceCountSuccess(response: AbsenceCountResponse.Data?)
    fun showSubjects(response:List<IdName>)
}
