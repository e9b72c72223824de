package com.lorvatro.englishschools.ui.home.school_management.contact_staff.chat_inbox.teachers_list

/**
 * The teachers of one student that a parent can chat with. Every field is nullable.
 */
data class TeachersListResponse(val data: List<Data>?) {
    data class Data(
        val user_id: Long?,
        val name: String?,
        val subject: String?
    )
}
