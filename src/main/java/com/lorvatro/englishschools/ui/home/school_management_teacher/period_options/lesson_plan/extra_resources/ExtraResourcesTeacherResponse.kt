/*
 * Gson maps the extra resources list response onto this class: a status, one page of entries and
 * pagination meta, whose last_page the presenter reads. Every field is nullable, so a missing JSON
 * key becomes null instead of causing an error. Both classes are Serializable.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.extra_resources

import com.google.gson.annotations.SerializedName
import com.lorvatro.englishschools.ui.common.response.Attachment
import com.lorvatro.englishschools.ui.common.response.Class
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.common.response.Pagination
import java.io.Serializable

data class ExtraResourcesTeacherResponse(val status: Int?,
                                         val data: List<Data>?,
                                         val meta: Pagination?

): Serializable

{
    data class Data(val id: Long?,
                    val send_to: IdName?,
                    val students: List<IdName>?,
                    val note: String?,
                    val date: String?,
                    val hyper_link: String?,
                    val subject : IdName?,
                    @SerializedName("class")  val classes: Class?,

                    val attachments: List<Attachment>?,
                    val videos: List<Attachment>?
    ) : Serializable

}
