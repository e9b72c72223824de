/*
 * Models a paged fee-listing reply: a status, message and errors field, then a list of entries, a
 * day value and pagination metadata.
 */
package com.lorvatro.englishschools.ui.home.payment.pay_fees

import com.lorvatro.englishschools.ui.common.response.Attachment
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.common.response.Pagination

import java.io.Serializable

data class PaymentFeesResponse(
    val status: Int?,
    val message: String?,
    val errors: Any?,
    val `data`: List<Data>?,
    val day: Int?,
    val meta: Pagination?
) : Serializable {
    /**
     * One listed entry with its title, date, type, subject and attachments; every field is
     * nullable, so callers must null-check each before use.
     */
    data class Data(
        val id: Long?,
        val title: String?,
        val date: String?,
        val type: IdName?,
        val attachments: List<Attachment>?,
        val subject: IdName?
    ) : Serializable
}
