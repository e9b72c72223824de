/*
 * Opens the parents meeting option of a class period and checks the slot list for one group
 * evening. The list shows 4 slots in all, 2 reserved and 2 not. Applying the filter with no column
 * chosen brings back all 4.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.goup_meeting

import com.lorvatro.englishschools.host.HostTest
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.TimetablePeriod
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GroupMeetingTeacherTest : HostTest() {

    @Test
    fun groupSlotsShowAndFilterByStatus() {
        TimetablePeriod.open(loginAs("T3001", "teacher123", 1).tap("School management system")).tap("Parents meeting").settle()
        assertTrue(host.screen().contains("titleTV: Parents meeting"))
        host.pick("typeATV", "Grade 3 parents evening")
        assertTrue(host.screen().contains("recyclerView: [list of 4]"))
        host.tap("_filterBtn").pick("columnATV", "Reserved").tap("applyFilterBtn")
        assertTrue(host.screen().contains("recyclerView: [list of 2]\n"))
        host.tap("_filterBtn").pick("columnATV", "Not reserved").tap("applyFilterBtn")
        assertTrue(host.screen().contains("recyclerView: [list of 2]\n"))
        // No row in the Not reserved list may show a Reserved status.
        assertTrue(!host.screen().contains("statusTV: Reserved"))
        host.tap("_filterBtn").tap("applyFilterBtn")
        assertTrue(host.screen().contains("recyclerView: [list of 4]"))
    }
}
