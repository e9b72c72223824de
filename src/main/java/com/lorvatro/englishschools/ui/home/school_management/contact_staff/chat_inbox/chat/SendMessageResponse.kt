/*
 * Models the nullable reply to sending a message, whose data reuses the message history's Data
 * type.
 */
package com.lorvatro.englishschools.ui.home.school_management.contact_staff.chat_inbox.chat

data class SendMessageResponse(
    val status: Int?,
    val message: String?,
    val errors: Any?,
    val msg: String?,
    val data: MessagesHistoryResponse.Data?
)
