/*
 * Models one advertisement returned by the ads endpoints; every field is nullable, and file is
 * declared Any? rather than the nested File type.
 */
package com.lorvatro.englishschools.ui.home.school.ads

import java.io.Serializable

data class AdsResponse(
    val id: Long?,
    val title: String?,
    val content: String?,
    val cover: Cover?,
    val date: String?,
    val catogries: List<String>?,
    val advertisement_catogries: List<String>?,
    var file: Any?
) : Serializable {

    data class File(
        val filename: String?,
        val url: String?

    ):Serializable
    data class Cover(
        val url: Any?

    ): Serializable
}
