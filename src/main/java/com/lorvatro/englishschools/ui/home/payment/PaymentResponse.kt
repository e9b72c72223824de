/*
 * Holds the JSON reply for the payment list, with status, message, errors, a data list and
 * pagination meta. Each Data item has a title, date, type, subject and attachments, and every
 * field is nullable.
 */
package com.lorvatro.englishschools.ui.home.payment

import com.lorvatro.englishschools.ui.common.response.Attachment
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.common.response.Pagination
import java.io.Serializable

data class PaymentResponse(
    val status: Int?,
    val message: String?,
    val errors: Any?,
    val data: List<Data>?,
    val day: Int?,
    val meta: Pagination?
) : Serializable {
    data class Data(
        val id: Long?,
        val title: String?,
        val date: String?,
        val type: IdName?,
        val attachments: List<Attachment>?,
        val subject: IdName?
    ) : Serializable
}
