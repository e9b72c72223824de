/*
 * Checks the teacher's timetable: a seven-day strip, Monday's periods, and stepping back and
 * forward a week. Opening a period must lead to PeriodOptionsActivity, showing the class title and
 * six option tiles.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.timetable

import com.lorvatro.englishschools.host.HostTest
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.PeriodOptionsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TimeTableTest : HostTest() {

    @Test
    fun weekStripShowsADaysPeriodsAndAPeriodOpensItsOptions() {
        loginAs("T3001", "teacher123", 1).tap("School management system").tap("Timetable").settle()
        assertTrue(host.screen().contains("daysRecyclerView: [list of 7]"))
        // Monday: Saturday is the strip's first day.
        host.pick("daysRecyclerView", "2")
        val monday = host.screen()
        assertTrue(monday, monday.contains("timeTV: 08:00 To 08:45") && monday.contains("subjectNameTV: Mathematics"))
        host.tap("previousBtn").tap("nextBtn")
        // After previous and then next, the strip holds 21 days, three weeks of seven.
        assertTrue(host.screen().contains("daysRecyclerView: [list of 21]"))
        host.tap("08:00 To 08:45").settle()
        assertTrue(host.activity is PeriodOptionsActivity)
        val options = host.screen()
        assertTrue(options, options.contains("titleTV: Grade 3 (Primary) / English"))
        // The regex needs a line end after each title, so a longer title that only starts with one
        // of these is not counted.
        assertEquals(6, Regex("titleTV: (Attendance|Lesson plan|Merits|Grades|Parents meeting|Individual meetings)\n").findAll(options).count())
    }
}
