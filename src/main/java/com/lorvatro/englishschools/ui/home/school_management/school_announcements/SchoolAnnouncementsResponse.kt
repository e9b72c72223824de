/*
 * Holds the announcements response: status fields, one page of Data rows and Pagination meta. The
 * presenter reads only data and meta.last_page, and each field is nullable.
 */
package com.lorvatro.englishschools.ui.home.school_management.school_announcements

import com.lorvatro.englishschools.ui.common.response.Attachment
import com.lorvatro.englishschools.ui.common.response.Pagination
import com.lorvatro.englishschools.ui.user.UserResponse

import java.io.Serializable

data class SchoolAnnouncementsResponse(
        val status: Int?,
        val message: String?,
        val errors: Any?,
        val data: List<Data>?,
        val day: Int?,
        val meta: Pagination?
) : Serializable {
    data class Data(
            val id: Long?,
            val content: String?,
            val student: UserResponse.Student?,
            val attachments: List<Attachment>?
    ) : Serializable
}
