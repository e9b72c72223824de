/*
 * Holds the values for a new lesson plan as nullable fields, with one nested Data entry per class
 * giving that class's lesson date and period. Both types implement java.io.Serializable.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.plans.add_plan

import java.io.Serializable

data class AddPlanRequest(
    val subject: Long?,
    val period_id: Int?,
    val date: String?,
    val title: String?,
    val objective: String?,
    val note: String?,
    val hyper_link: String?,
    val attachments: List<Long>?,
    val videos: List<Long>?,
    val classes: List<Data>?,
    val studentsGroups: List<Long>?,
    val _method: String?
) : Serializable {
    /**
     * One entry of classes; its fields are var, so they can be changed after the entry is built.
     */
    data class Data(
        var lessonClass: Long?,
        var lesson_date: String?,
        var lesson_period_id: Long?
    ) : Serializable
}
