/*
 * Callbacks that the attendance presenter uses to pass loaded rows to the screen and confirm
 * saves.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.attendance

import com.lorvatro.englishschools.base.BaseView

interface AttendanceTeacherView : BaseView {
    fun showAttendance(attandanceTeacherResponse: List<AttandanceTeacherResponse.Data>)
    fun editAttendanceSuccess()

}
