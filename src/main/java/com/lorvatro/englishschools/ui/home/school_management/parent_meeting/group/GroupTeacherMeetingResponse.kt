/*
 * Models a paged reply of group meetings: a status, message and errors envelope, pagination meta,
 * and entries that each pair a teacher and subject with one meeting.
 */
package com.lorvatro.englishschools.ui.home.school_management.parent_meeting.group

import com.lorvatro.englishschools.ui.common.response.Pagination
import com.lorvatro.englishschools.ui.common.response.Subject
import com.lorvatro.englishschools.ui.user.TeacherResponse

import java.io.Serializable

data class GroupTeacherMeetingResponse(
    val status: Int?,
    val message: String?,
    val errors: Any?,
    val data: List<Data>?,
    val meta: Pagination?
) : Serializable {
    /**
     * Also Serializable, because Java serialization of the outer reply writes each entry in data.
     */
    data class Data(
        var teacher: TeacherResponse.Teacher?,
        val subject: Subject?,
        val meeting: GroupMeetingResponse.Data?
    ) : Serializable
}
