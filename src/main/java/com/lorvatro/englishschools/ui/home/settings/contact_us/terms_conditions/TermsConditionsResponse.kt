/*
 * Models the reply: optional content whose optional rendered field holds HTML text.
 */
package com.lorvatro.englishschools.ui.home.settings.contact_us.terms_conditions

class TermsConditionsResponse(val content: Content?) {
    data class Content(val rendered: String?)
}
