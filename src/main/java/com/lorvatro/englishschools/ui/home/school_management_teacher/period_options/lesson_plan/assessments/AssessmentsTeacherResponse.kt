/*
 * Gson maps a JSON reply onto this envelope: status, message and errors, a list of Data assessment
 * items, and Pagination meta. Every field is nullable, so an absent key yields null rather than
 * failing. Both classes are Serializable, so they can be written with Java serialization.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.assessments

import com.google.gson.annotations.SerializedName
import com.lorvatro.englishschools.ui.common.response.Attachment
import com.lorvatro.englishschools.ui.common.response.Class
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.common.response.Pagination
import java.io.Serializable

data class AssessmentsTeacherResponse(

    val status: Int?,
    val message: String?,
    val errors: Any?,
    val data: List<Data>?,
    val meta: Pagination?

) : Serializable {
    /**
     * One assessment, with its type, subject and class given as nested objects.
     */
    data class Data(

        val id: Long?,
        val title: String?,
        val date: String?,
        val type: IdName?,
        val period_id: Long?,
        val hyper_link: String?,
        val subject: IdName?,
        // "class" is a Kotlin keyword, so the JSON key is mapped explicitly
        @SerializedName("class") val _class: Class?,
        val attachments: List<Attachment>?
    ) : Serializable

}
