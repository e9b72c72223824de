/*
 * Holds one activity as the API returns it. Every field is nullable, so absent values arrive as
 * null, and it is Serializable so it can be passed between screens.
 */
package com.lorvatro.englishschools.ui.home.school.activities

import java.io.Serializable

data class ActivitiesResponse(

    val id: Long?,
    val title: String?,
    val content: String?,
    val cover: Cover?,
    val date_to: String?,
    val date_from: String?,
    val date: String?,
    val cat: List<String>?,
    val activity_catogries: List<String>?,
    val gallery: List<String>?,
    var video_link: String?

) : Serializable {

    /**
     * Must also be Serializable for the parent to serialise; url has type Any, so readers check
     * its runtime type.
     */
    data class Cover(val url: Any?) : Serializable

}
