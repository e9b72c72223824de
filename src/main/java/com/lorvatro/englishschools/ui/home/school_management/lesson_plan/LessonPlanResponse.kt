/*
 * Data classes that hold a lesson plan reply: a status, message and errors envelope, a list of
 * plan entries, a day value and Pagination meta. Every property except Item.classes is nullable,
 * so readers must handle absent values. All types implement Serializable, so an instance can be
 * passed as a whole object.
 */
package com.lorvatro.englishschools.ui.home.school_management.lesson_plan

import com.lorvatro.englishschools.ui.common.response.Attachment
import com.lorvatro.englishschools.ui.common.response.Class
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.common.response.Pagination
import java.io.Serializable

data class LessonPlanResponse(
        val status: Int?,
        val message: String?,
        val errors: Any?,
        val data: List<Data>?,
        val day: Int?,
        val meta: Pagination?
) : Serializable {
    /**
     * One plan entry: the title, the from and to range, attachments, videos, subject and note,
     * plus an optional Item.
     */
    data class Data(
            val id: Long?,
            val title: String?,
            val from: String?,
            val to: String?,
            val attachments: List<Attachment>?,
            val videos: List<Attachment>?,
            val subject: IdName?,
            val objective: String?,
            val hyper_link: String?,
            val items: Item?,
            val date: String?,
            val note: String?

    ) : Serializable

    /**
     * The entry's detail record: quiz flag and date, covered topics, daily tasks and status;
     * classes is declared as a non-null list.
     */
    data class Item(
            val id: Long?,
            val is_quiz_assessment: Int?,
            val quiz_assessment_date: String?,
            val notes: String?,
            val covered_topics: String?,
            val daily_tasks: String?,
            val status: Int?,
            val objective: String?,
            val attachments: List<Attachment>?,
            val classes: List<Class>

    ) : Serializable
}
