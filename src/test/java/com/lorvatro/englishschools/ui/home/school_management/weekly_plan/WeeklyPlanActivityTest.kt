/*
 * Checks weekly plans for both sons. It covers the list, opening a plan's file outside the app,
 * and the filter screen by subject and then by date. Tapping a plan's file name must leave, as the
 * last entry in host.outside, an intent whose data is the worksheet URL on the test server.
 */
package com.lorvatro.englishschools.ui.home.school_management.weekly_plan

import com.lorvatro.englishschools.host.HostTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WeeklyPlanActivityTest : HostTest() {

    @Test
    fun weeklyPlansOfEachSonAndTheFilterScreenBySubjectThenDate() {
        val s = openAsParent(12).screen()
        assertTrue(s.contains("recyclerView: [list of 7]") && s.contains("planTitleTV: Week 10: stories"))
        host.tap("Week 10: stories.pdf")
        assertEquals(server.origin() + "/storage/docs/worksheet.pdf", host.outside.last().data.toString())
        host.tap("filterBtn").pick("subjectATV", "English").tap("applyFilterBtn").settle(1500)
        assertTrue(host.screen().contains("== FilterWeeklyPlanActivity") && host.screen().contains("recyclerView: [list of 2]"))
        // The date filter is applied on the filter screen. 2025-03-17 leaves the Week 11 plan and
        // no Week 10 plan.
        host.tap("filterBtn").tap("dateBtn").pick("@date", "2025-03-17").tap("OK").tap("applyFilterBtn").settle(1500)
        assertTrue(host.screen().contains("planTitleTV: Week 11: poems"))
        assertFalse(host.screen().contains("Week 10"))
        // Two backs leave the filter screens so that Sam can be picked and his tile 12 opened.
        host.back().back().tap("Sam").pick("recyclerView", "12").settle(2000)
        assertTrue(host.screen().contains("recyclerView: [list of 1]") && host.screen().contains("planTitleTV: Week 10: sounds"))
    }
}
