/*
 * Holds a reply carrying status and message fields plus a list of students; every field is
 * nullable, so any part may be absent.
 */
package com.lorvatro.englishschools.ui.home.school_management.contact_staff.chat_inbox.teachers_list

data class ParentsListResponse(
    val status: Int?,
    val message: String?,
    val errors: Any?,
    val msg: String?,
    val students: List<Student>?
) {
    data class Student(
        val id: Long?,
        val name: String?,
        val father: Father?
    )
    /**
     * Father keeps both its own id and a separate user_id.
     */
    data class Father(
        val id: Long?,
        val user_id: Long?,
        val name: String?
    )
}
