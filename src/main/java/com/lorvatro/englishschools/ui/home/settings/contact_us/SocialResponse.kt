/*
 * Data holder for five optional strings, any of which may be null.
 */
package com.lorvatro.englishschools.ui.home.settings.contact_us

data class SocialResponse(
    val facebook: String?,
    val insta: String?,
    val snap: String?,
    val tweeter: String?,
    val youtupe: String?
)
