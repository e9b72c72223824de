package com.lorvatro.englishschools.ui.home.events_calendar

import java.io.Serializable

data class EventsCalendarResponse(
        val id: String?,
        val date: String?,
        val text: String?,
        val title: String?,
        val category: String?,
        val time: String?,
        val calendar: String?,
        val color: String?,
        val cat_title: String?
):Serializable{
    /**
     * Returns the title itself; a null title gives empty text.
     */
    override fun toString(): String {
        return this.title ?: ""
    }
}
