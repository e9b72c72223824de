/*
 * Models the nullable fields of a file-upload reply, with the uploaded file's details nested in
 * File.
 */
package com.lorvatro.englishschools.ui.home.school_management.contact_staff.chat_inbox.chat

import java.io.Serializable

data class SendFileResponse(
    val status: Int?,
    val message: String?,
    val errors: Any?,
    val msg: String?,
    val file: File?
): Serializable {

    /**
     * Must stay Serializable so the outer response can be serialized together with its file.
     */
    data class File(
        val id: Long?,
        val name: String?,
        val mime: String?,
        val width: Int?,
        val height: Int?,
        val url: String?,
        val filename: String?
    ) : Serializable
}
