/*
 * Holds a teacher-side attendance listing. A status, message and errors envelope wraps a list of
 * student rows, with Pagination meta for paging, and the outer type is Serializable.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.attendance

import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.common.response.Pagination
import com.lorvatro.englishschools.ui.home.school_management.attendance.AttendanceResponse
import java.io.Serializable

data class AttandanceTeacherResponse(
    val status: Int?,
    val message: String?,
    val errors: Any?,
    val data: List<Data>?,
    val meta: Pagination?
) : Serializable {
    /**
     * Attendance is a var, so a row's mark can be replaced in place without copying the rest of
     * the row.
     */
    data class Data(
        val id: Long?,
        val student_id: Long?,
        val name: String?,
        val full_name: String?,
        var attendance: AttendanceResponse.Attendance?
    )

    data class Class(
        val id: Long?,
        val lessonClass: IdName?,
        val date: String?,
        val lesson_period_id: IdName?
    )
}
