/*
 * Holds a titled plan with from and to texts, attachments and a subject.
 */
package com.lorvatro.englishschools.ui.common.response

data class Plan(
    val id: Long?,
    val title: String?,
    val from: String?,
    val to: String?,
    val attachments: List<Attachment>?,
    val subject: IdName?
)
