/*
 * Models an invoices list reply: status, message and errors, a page of nullable invoice entries
 * with their type, subject and attachments, a day value and pagination metadata.
 */
package com.lorvatro.englishschools.ui.home.invoices

import com.lorvatro.englishschools.ui.common.response.Attachment
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.common.response.Pagination

import java.io.Serializable

data class InvoicesResponse(
    val status: Int?,
    val message: String?,
    val errors: Any?,
    val data: List<Data?>?,
    val day: Int?,
    val meta: Pagination?
): Serializable {
    /**
     * Serializable like the outer class; every field is nullable, so callers must handle absent
     * values.
     */
    data class Data(
        val id: Long?,
        val title: String?,
        val date: String?,
        val type: IdName?,
        val attachments: List<Attachment?>?,
        val subject: IdName?
    ) : Serializable
}
