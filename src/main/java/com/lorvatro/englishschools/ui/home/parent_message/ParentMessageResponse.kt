/*
 * One parent message item as parsed from the API; every field may be null.
 */
package com.lorvatro.englishschools.ui.home.parent_message

data class ParentMessageResponse(
    val id: Long?,
    val title: String?,
    val experience: String?,
    val file: String?
)
