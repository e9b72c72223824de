package com.lorvatro.englishschools.ui.home.school_management.attendance

import com.lorvatro.englishschools.host.HostTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters

@RunWith(RobolectricTestRunner::class)
class AttendanceActivityTest : HostTest() {

    @Test
    fun absenceCountDaysFilteredPeriodsAndAbsenceDetails() {
        openAsParent(1)
        assertTrue(host.screen().contains("absenceDaysTV: 2 Days"))
        assertTrue(host.screen().contains("daysRecyclerView: [list of 5]"))
        host.tap("filterBtn").tap("applyFilterBtn")
        assertTrue(host.screen().contains("toast: Select subject date"))
        // Tom was absent (ill) in Monday's English period; the latest Monday is never ahead of today.
        val monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
        host.pick("subjectATV", "English").tap("dateBtn").pick("@date", monday.toString()).tap("OK")
            .tap("applyFilterBtn").settle(1500)
        val day = host.screen()
        assertTrue(day.contains("recyclerView: [list of 1]") && day.contains("absentTV: Absent") && day.contains("reasonTV: Illness"))
        host.tap("nurseBtn")
        val details = host.screen()
        assertTrue(details.contains("== AttendanceDetailsActivity") && details.contains("titleTV: Absence details"))
        assertTrue(details.contains("descriptionTV: Tom had a high temperature and stayed at home."))
        assertTrue(details.contains("actionTV: The school nurse called home."))
    }
}
