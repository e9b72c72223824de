/*
 * Opens the events calendar as a guest and checks that 17 December 2026 carries two event dots. A
 * tap on that day is then simulated, and the test checks that the day's events are listed along
 * with the Holiday title.
 */
package com.lorvatro.englishschools.ui.home.events_calendar

import com.github.sundeepk.compactcalendarview.CompactCalendarView
import java.text.SimpleDateFormat
import java.util.Locale
import com.lorvatro.englishschools.host.HostTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventsCalendarTest : HostTest() {
    @Test
    fun eventsAreDotsOnTheirDaysAndADayOpensItsEvents() {
        launchAsGuest(0).tap("Events calendar").settle()
        val calendar = host.activity!!.findViewById<CompactCalendarView>(com.lorvatro.englishschools.R.id.compactCalendar)!!
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse("2026-12-17")!!
        assertEquals(2, calendar.getEvents(day).size)
        // The listener is read by reflection from the private fields compactCalendarController and
        // listener, so that onDayClick can be called directly with the day.
        val controller = CompactCalendarView::class.java.getDeclaredField("compactCalendarController").apply { isAccessible = true }.get(calendar)
        val listener = controller.javaClass.getDeclaredField("listener").apply { isAccessible = true }.get(controller) as CompactCalendarView.CompactCalendarViewListener
        // The short settle lets the day's list render before the screen is read.
        listener.onDayClick(day); host.settle(300)
        assertTrue(host.screen().contains("Maths exam") && host.screen().contains("Art trip"))
        assertTrue(host.screen().contains("titleTV: Holiday"))
    }
}
