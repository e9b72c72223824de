/*
 * Gson model of one student's attendance history. The top level wraps a list of per-lesson Data
 * entries and a periods count, next to the usual status, message and errors fields.
 */
package com.lorvatro.englishschools.ui.home.school_management.attendance

import com.google.gson.annotations.SerializedName
import com.lorvatro.englishschools.ui.common.response.ClassRoom
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.user.UserResponse

import java.io.Serializable

/**
 * The JSON key "data" is read into days, not into a field named data, so code that uses this class
 * must read days.
 */
data class StudentAttendanceResponse(
    @SerializedName("status") val status: Int?,
    @SerializedName("message") val message: String?,
    @SerializedName("errors") val errors: Any?,
    @SerializedName("data") val days: List<Data>?,
    @SerializedName("periods") val periods: Int?


) : Serializable {
    /**
     * Unlike AttendanceResponse.Data, period here is a plain Int. Description, actions and the
     * attendance codes sit directly on the entry, not in a nested Attendance object.
     */
    data class Data(
        @SerializedName("id") val id: Long?,
        @SerializedName("date") val date: String?,
        @SerializedName("teacher") val teacher: UserResponse.User?,
        @SerializedName("period") val period: Int?,
        @SerializedName("description") val description: String?,
        @SerializedName("actions") val actions: String?,
        @SerializedName("recomdations") val recomdations: String?,
        @SerializedName("classrome") val classRome: ClassRoom,
        @SerializedName("subject") val subject: IdName?,
        @SerializedName("attendance_hw_code") val attendanceCode: IdName?,
        @SerializedName("attendance_type") val attendanceCodeType: IdName?
    ) : Serializable


}
