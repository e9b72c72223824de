/*
 * Holds a paper upload result: status, message fields, errors and the uploaded file's id, MIME
 * type, URL and name.
 */
package com.lorvatro.englishschools.ui.home.admission.online_admission.papers

import java.io.Serializable

data class UploadPaperResponse(
    val status: Int?,
    val message: String?,
    val errors: Any?,
    val msg: String?,
    val file: UploadedFile?
) : Serializable {
    data class UploadedFile(
        val id: Long?,
        val mime: String?,
        val url: String?,
        val name: String
    )
}
