/*
 * Models one response listing earlier conversations: status and message fields, errors, pagination
 * metadata, and entries that each link a user to that user's students.
 */
package com.lorvatro.englishschools.ui.home.school_management.contact_staff.chat_inbox.teachers_list

import com.lorvatro.englishschools.ui.common.response.Pagination
import com.lorvatro.englishschools.ui.user.UserResponse

data class OldParentsListResponse(
    val status: Int?,
    val message: String?,
    val errors: Any?,
    val msg: String?,
    val data: List<Data>?,
    val meta: Pagination?,
) {
    /**
     * One earlier conversation, from which the adapter reads the user and the student names.
     */
    data class Data(
        val id: Long?,
        val from_user: Long?,
        val to_user: Long?,
        val name: String?,
        val user: UserResponse.User?,
        val students: List<ParentsListResponse.Student>?
    )
}
