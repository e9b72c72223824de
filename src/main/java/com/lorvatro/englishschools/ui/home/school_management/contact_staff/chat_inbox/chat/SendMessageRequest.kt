/*
 * Builds an outgoing chat message, reusing an upload reply's File as its attachment.
 */
package com.lorvatro.englishschools.ui.home.school_management.contact_staff.chat_inbox.chat

data class SendMessageRequest(
    val from_user: Long?,
    val to_user: Long?,
    val channel_id: Long?,
    val message: String?,
    val type:Int?,
    val file: SendFileResponse.File?
)
