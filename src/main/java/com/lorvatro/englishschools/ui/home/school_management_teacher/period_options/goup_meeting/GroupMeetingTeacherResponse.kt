/*
 * Serializable model of a paged response: status, message, errors, pagination meta and a list of
 * entries. Each entry has an id, note, date, admin note and student. admin_note alone is a var, so
 * it can be changed after parsing.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.goup_meeting

import com.lorvatro.englishschools.ui.common.response.Pagination
import com.lorvatro.englishschools.ui.user.UserResponse

import java.io.Serializable

data class GroupMeetingTeacherResponse (
        val status: Int ? = null,
        val message: String ? = null,
        val errors: Any ? = null,
        val data: List<Data> ? = null,
        val meta: Pagination ? = null
) : Serializable {

    data class Data(
            val id: Long ? = null,
            val note: String ? = null,
            val date: String ? = null,
            var admin_note: String ? = null,
            val student: UserResponse.Student ? = null
    ) : Serializable

}
