/*
 * Models a homework listing as Gson parses it. An envelope of status, message, errors, day and
 * pagination metadata wraps a list of records, and each record ties one homework to a student, a
 * class, a grade and an attachment.
 */
package com.lorvatro.englishschools.ui.home.school_management.home_work

import com.google.gson.annotations.SerializedName
import com.lorvatro.englishschools.ui.common.response.Attachment
import com.lorvatro.englishschools.ui.common.response.Class
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.common.response.Pagination
import com.lorvatro.englishschools.ui.user.UserResponse
import java.io.Serializable

data class HomeWorkResponse(
    val status: Int?,
    val message: String?,
    val errors: Any?,
    val data: List<Data>?,
    val day: Int?,
    val meta: Pagination?
) : Serializable {

    data class Data(
        val id: Long?,
        val has_evaluate: Boolean?,
        val degree: String?,
        val grade: String?,
        val grade_name: String?,
        val teacher_note: String?,
        var attachment: Attachment?,
        val homework: HomeWork?,
        val student: UserResponse.Student?,
        @SerializedName("class") val _class: Class?
    ) : Serializable


    data class HomeWork(
        val id: Long?,
        val title: String?,
        val date: String?,
        val due_date: String?,
        val due_time: String?,
        val publish_date: String?,
        val publish_time: String?,
        val closing_date: String?,
        val closing_time: String?,
        val hyper_link: String?,
        val correction: Int?,
        val correction_name: String?,
        val total_degree: String?,
        val note: String?,
        val instructions: String?,
        val materials: List<Attachment>?,
        val subject: IdName?
    ) : Serializable


}
