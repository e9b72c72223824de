/*
 * Callbacks the presenter uses to hand over a non-empty event or category list.
 */
package com.lorvatro.englishschools.ui.home.events_calendar

import com.lorvatro.englishschools.base.BaseView

interface EventsCalendarView : BaseView {
    fun showResult(response: List<EventsCalendarResponse>)
    fun showCategoriesResult(response: List<CalendarCategory>)
}
