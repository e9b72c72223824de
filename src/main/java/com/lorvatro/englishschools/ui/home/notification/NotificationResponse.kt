/*
 * Models a notifications list reply: status, message, errors and msg, a page of nullable
 * notification entries with attachments, and pagination metadata.
 */
package com.lorvatro.englishschools.ui.home.notification

import com.lorvatro.englishschools.ui.common.response.Attachment
import com.lorvatro.englishschools.ui.common.response.Pagination

data class NotificationResponse(
    val status: Int?,
    val message: String?,
    val errors: Any?,
    val msg: String?,
    val data: List<Data?>?,
    val meta: Pagination?
) {
    /**
     * Unlike the invoice models these are not Serializable; the id fields tie each notification to
     * an academic year, school and stage.
     */
    data class Data(
        val id: Long?,
        val type: String?,
        val academic_year_id: Long?,
        val school_id: Long?,
        val stage_id: Long?,
        val notification: String?,
        val date: String?,
        val attachments: List<Attachment?>?
    )
}
