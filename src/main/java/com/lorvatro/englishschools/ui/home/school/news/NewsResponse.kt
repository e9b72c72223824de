/*
 * Serializable news item model in which every field is nullable, including a nested cover whose
 * url is untyped.
 */
package com.lorvatro.englishschools.ui.home.school.news

import java.io.Serializable

data class NewsResponse(
    val id: Long?,
    val title: String?,
    val content: String?,
    val cover: Cover?,
    val news_date: String?,
    val date: String?,
    val news_catogries:List<String>?,
    val gallery: List<String>?
): Serializable {
    data class Cover(
        val url: Any?
    ): Serializable
}
