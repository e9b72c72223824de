/*
 * Holds a paged server reply that lists a teacher's homework items, with fields named to match
 * JSON keys so Gson can fill them. The outer class carries status, message, errors, a list of Data
 * items and Pagination meta. Each Data item holds one homework's dates, times, grading fields,
 * attachments and students. Both classes are Serializable, so a whole reply can be written out
 * with Java serialization.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.homework

import com.google.gson.annotations.SerializedName
import com.lorvatro.englishschools.ui.common.response.Attachment
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.common.response.Pagination
import com.lorvatro.englishschools.ui.user.UserResponse
import java.io.Serializable

/**
 * Every field is nullable, so a key missing from the JSON stays null. The errors field is typed
 * Any? so it accepts whatever JSON shape the server sends.
 */
data class HomeworkTeacherResponse(
    val status: Int?,
    val message: String?,
    val errors: Any?,
    val data: List<Data>?,
    val meta: Pagination?,
) : Serializable {
    data class Data @JvmOverloads constructor(
        val id: Long?,
        val title: String?,
        val date: String?,
        val publish_date: String?,
        val closing_date: String?,
        val due_date: String?,
        val publish_time: String?,
        val closing_time: String?,
        val due_time: String?,
        val type: String?,
        val type_name: String?,
        val period_id: Long?,
        val hyper_link: String?,
        val degree: String?,
        val appreciation: String?,
        val correction: Int?,
        val correction_name: String?,
        val total_degree: String?,
        val note: String?,
        val instructions: String?,
        val materials: List<Attachment>?,

        val subject: IdName?,
        val send_to: Int?,
        val has_evaluate: Boolean?,
        @SerializedName("class") val _class: IdName? = null,
        val attachments: List<Attachment>?,
        val students: List<UserResponse.Student>?
    ) : Serializable
}
