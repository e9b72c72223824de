/*
 * Carries an attendance submission: the subject, class, group, date and period being marked, plus
 * each student's id with an attendance code nested inside Attendance.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.attendance

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson writes _class under the JSON key class, which is a Kotlin keyword.
 */
data class AttendanceRequest(
    val subject: Long?,
    @SerializedName("class")
    val _class: Long?,
    val studentsGroup: Long?,
    val date: String?,
    val period: Int?,
    val markingPeriod: Int?,
    val students: List<Data>?
) : Serializable {

    data class Data(
        val id: Long?,
        val attendance: Attendance?
    ) : Serializable

    data class Attendance(
        val attendanceCode: AttendanceCode?
    ) : Serializable

    data class AttendanceCode(
        val id: Long?,
        val name: String?
    ) : Serializable
}
