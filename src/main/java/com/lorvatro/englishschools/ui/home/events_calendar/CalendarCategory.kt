/*
 * Holds one calendar category's id, title and colour, and every field is nullable.
 */
package com.lorvatro.englishschools.ui.home.events_calendar

data class CalendarCategory(
    val id: Long?,
    val title: String?,
    val color: String?
) {
}
