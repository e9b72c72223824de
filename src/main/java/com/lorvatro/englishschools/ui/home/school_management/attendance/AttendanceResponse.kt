/*
 * Gson model of a paged attendance reply. The top level carries status, message, errors, a day
 * number and Pagination meta, and each Data entry describes one lesson together with its nested
 * Attendance record. Every field is nullable, so a key missing from the JSON is left as null.
 */
package com.lorvatro.englishschools.ui.home.school_management.attendance

import com.google.gson.annotations.SerializedName
import com.lorvatro.englishschools.ui.common.response.ClassRoom
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.common.response.Pagination
import com.lorvatro.englishschools.ui.user.UserResponse

import java.io.Serializable

/**
 * errors is typed Any?, so Gson fills it with whatever JSON shape arrives, such as a map for an
 * object or a list for an array. Callers must check its type before they use it.
 */
data class AttendanceResponse(
    @SerializedName("status") val status: Int?,
    @SerializedName("message") val message: String?,
    @SerializedName("errors") val errors: Any?,
    @SerializedName("data") val data: List<Data>?,
    @SerializedName("day") val day: Int?,
    @SerializedName("meta") val meta: Pagination?
) : Serializable {
    /**
     * The JSON key "classrome" fills classRome. The from and to values stay as raw strings, and
     * nothing here parses them as times.
     */
    data class Data(
        @SerializedName("id") val id: Long?,
        @SerializedName("date") val date: String?,
        @SerializedName("period") val period: IdName?,
        @SerializedName("teacher") val teacher: UserResponse.User?,
        @SerializedName("classrome") val classRome: ClassRoom?,
        @SerializedName("subject") val subject: IdName?,
        @SerializedName("attendance") val attendance: Attendance?,
        @SerializedName("meeting") val meeting: String?,
        @SerializedName("from") val from: String?,
        @SerializedName("to") val to: String?
    ) : Serializable

    /**
     * attendanceCode is the only var in these models, so it can be replaced after parsing.
     * added_note is an Int, not a Boolean.
     */
    data class Attendance(
        @SerializedName("id") val id: Long?,
        @SerializedName("description") val description: String?,
        @SerializedName("actions") val actions: String?,
        @SerializedName("recomdations") val recomdations: String?,
        @SerializedName("attendance_hw_code") var attendanceCode: IdName?,
        @SerializedName("attendance_type") val attendanceCodeType: IdName?,
        @SerializedName("added_note")val added_note:Int?
    ) : Serializable

}
