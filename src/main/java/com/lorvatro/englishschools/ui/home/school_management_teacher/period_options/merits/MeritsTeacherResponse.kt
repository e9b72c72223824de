/*
 * Gson model for the merits list response, holding a status, a message, untyped errors, the merit
 * entries and pagination meta whose last_page sets how far paging goes. Every field is nullable,
 * so a missing JSON key becomes null rather than failing parsing.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.merits

import com.google.gson.annotations.SerializedName
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.common.response.Pagination
import com.lorvatro.englishschools.ui.common.response.Reason
import java.io.Serializable

data class MeritsTeacherResponse(val status: Int?,
                                 val message: String?,
                                 val errors: Any?,
                                 val data: List<Data>?,
                                 val meta: Pagination?) : Serializable {
    /**
     * One merit row; the JSON key "class" is mapped to _class because class is a reserved word in
     * Kotlin.
     */
    data class Data(val id: Long?,
                    val user_id: Long?,
                    val merit: String?,
                    val date_at: String?,
                    val type: String?,
                    val ref: String?,
                    val student_name: String?,
                    val student_group: IdName?,
                    @SerializedName("class")
                    val _class: IdName?,
                    val reason: Reason?
    ) : Serializable
}
