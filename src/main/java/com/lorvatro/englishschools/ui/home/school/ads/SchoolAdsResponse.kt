/*
 * Serializable data holder for one school ad: nullable id, title and x_featured_media_original
 * strings, an Acf block of date and content, and a mutable untyped file slot.
 */
package com.lorvatro.englishschools.ui.home.school.ads

import java.io.Serializable

data class SchoolAdsResponse(
    val id: Long?,
    val title: String?,
    val x_featured_media_original: String?,
    val acf: Acf?,
    var file: Any?
) : Serializable {
    data class Acf(
        val date: String?,
        val content: String?
    ): Serializable


    data class Title(
        val rendered: String?
    ): Serializable
}
