/*
 * Describes the JSON body returned for a teacher's plans: a status, a message, errors, paging
 * metadata and a list of plans. Each plan carries its subject, the classes it is linked to with
 * their lesson date and period, student groups, attachments and videos. Every field is nullable,
 * and the nested types are Serializable as well.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.plans

import com.lorvatro.englishschools.ui.common.response.Attachment
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.common.response.Pagination
import com.lorvatro.englishschools.ui.common.response.StudentGroup
import java.io.Serializable

data class PlansResponse(
    val status: Int?,
    val message: String?,
    val errors: Any?,
    val data: List<Data>?,
    val meta: Pagination?
) : Serializable {

    data class Data(
        val id: Long?,
        val title: String?,
        val date: String?,
        val objective: String?,
        val period_id: Long?,
        val note: String?,
        val hyper_link: String?,
        val subject: IdName?,
        val classes: List<Class>?,
        val studentsGroups: List<StudentGroup>?,
        val attachments: List<Attachment>?,
        val videos: List<Attachment>?
    ) : Serializable


    /**
     * One class a plan is linked to, with that class's own lesson date and period.
     */
    data class Class(
        val id: Long?,
        val lessonClass: IdName?,
        val date: String?,
        val lesson_date: String?,
        val lesson_period_id: IdName?
    ) : Serializable
}
