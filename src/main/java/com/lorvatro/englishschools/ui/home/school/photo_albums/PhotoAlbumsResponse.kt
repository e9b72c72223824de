/*
 * One photo album as received: id, title, content, an optional cover with its URL, and a list of
 * gallery image URLs.
 */
package com.lorvatro.englishschools.ui.home.school.photo_albums

import java.io.Serializable

data class PhotoAlbumsResponse(
    val id: Long?,
    val title: String?,
    val content: String?,
    val cover: Cover?,
    val gallery: List<String>
):Serializable {
    data class Cover(
        val url: String?
    )
}
