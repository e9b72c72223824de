/*
 * Drives the teacher's individual-meetings screen end to end, against a stub server whose store
 * the assertions read back. TimetablePeriod opens a period, and the test checks the seeded list,
 * the date-filter validation and an empty filtered result. It then adds an appointment, a weekly
 * meeting and a daily meeting in turn. Each add is checked twice: the last row in
 * period_individual_meetings must carry the expected codes, and the list on screen must reflect
 * the from-date filter that is still active.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.individual_meeting

import com.lorvatro.englishschools.host.HostTest
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.TimetablePeriod
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IndividualMeetingTeacherTest : HostTest() {

    @Test
    fun meetingsFilterByDateAndAnAppointmentAWeeklyAndADailyMeetingAreAdded() {
        // settle lets pending server calls and UI work finish before the screen is read; the
        // seeded list shows ten rows.
        TimetablePeriod.open(loginAs("T3001", "teacher123", 1).tap("School management system")).tap("Individual meetings").settle()
        assertTrue(host.screen().contains("recyclerView: [list of 10]"))
        // The first tap opens the filter form; applying it with no dates set is refused with a
        // toast.
        host.tap("_filterBtn").tap("filterBtn")
        assertTrue(host.screen().contains("toast: Insert correct from date to date"))
        // Only the from date is set, to the picker's default, and no seeded meeting matches it, so
        // the empty message shows.
        host.tap("fromDateBtn").tap("OK").tap("filterBtn").settle()
        assertTrue(host.screen().contains("noResultMsg: No individual meeting found"))
        host.tap("addBtn").settle().pick("typeATV", "Appointment").pick("locationATV", "Room 204")
        // Each picker is accepted with OK, so the date and both times take the picker's default
        // values.
        for (btn in listOf("dateBtn", "fromDateBtn", "toDateBtn")) host.tap(btn).tap("OK")
        host.tap("addBtn").settle()
        val added = server.store.all("period_individual_meetings").last()
        // The test expects Appointment to be stored as meeting_type 2 and Room 204 as classroom_id
        // 2.
        assertEquals(listOf(2, 2), listOf(added["meeting_type"].asInt, added["classroom_id"].asInt))
        // Back on the list with the from-date filter of today: the new appointment is the one shown.
        assertTrue(host.screen().contains("recyclerView: [list of 1]"))
        // A weekly meeting: a week-day row needs its day, classroom and both times.
        host.tap("addBtn").settle().pick("typeATV", "Individual").pick("periodicallyATV", "Weekly").tap("addDayBtn").tap("addBtn")
        // A week-day row that was added but left empty blocks saving.
        assertTrue(host.screen().contains("toast: Insert correct complete data continue"))
        // The picks at position "0" choose the first day and the first classroom.
        host.pick("dayATV", "0").pick("locationATV", "0").tap("fromDateBtn").tap("OK").tap("toDateBtn").tap("OK").tap("addBtn").settle()
        val weekly = server.store.all("period_individual_meetings").last()
        // Individual is stored as meeting_type 1 and Weekly as periodically 2, and the one added
        // row becomes one weekly_days entry.
        assertEquals(listOf(1, 2, 1), listOf(weekly["meeting_type"].asInt, weekly["periodically"].asInt, weekly.getAsJsonArray("weekly_days").size()))
        // A daily meeting hides the date field: it is stored without a date and listed whatever the date filter.
        host.tap("addBtn").settle().pick("typeATV", "Individual").pick("periodicallyATV", "Daily").pick("locationATV", "Room 204")
        for (btn in listOf("fromDateBtn", "toDateBtn")) host.tap(btn).tap("OK")
        host.tap("addBtn").settle()
        val daily = server.store.all("period_individual_meetings").last()
        assertEquals(listOf(1, 1), listOf(daily["meeting_type"].asInt, daily["periodically"].asInt))
        // The list grows from the single appointment to three rows once the weekly and daily
        // meetings are added.
        assertTrue(daily["date"].isJsonNull && host.screen().contains("recyclerView: [list of 3]"))
    }
}
