/*
 * Serializable data model for an attachment that combines response fields with local references.
 */
package com.lorvatro.englishschools.ui.common.response

import android.net.Uri
import java.io.File
import java.io.Serializable

data class Attachment(
    val id: Long?,
    val name: String?,
    val url: String?,
    val mime: String?,
    val status: Int?,
    val message: String?,
    val errors: Any?,
    val msg: String?,
    var uri: Uri? =null,
    var file: File? = null,
        val path : String? =null,
    val date: String? = null
) : Serializable
