/*
 * Holds one teaching-staff record as nullable fields with nested image, text and ACF types; the
 * outer class and ImageUrl are marked Serializable, while Rendered and ACF are not.
 */
package com.lorvatro.englishschools.ui.home.school.details

import java.io.Serializable

data class TeachingStaffTeacherResponse(
    val id: Long?,
    val title: Any?,
    val content: Any?,
    val subject: String?,
    val img: ImageUrl?,
    val cover: ImageUrl?,
    val x_featured_media_medium: String?,
    val achivement_img: String?,
    val acf: ACF?
): Serializable {
    data class Rendered(val rendered: String?)
    data class ImageUrl(val url: String?): Serializable
    data class ACF(val achivement_img: String?)
}
