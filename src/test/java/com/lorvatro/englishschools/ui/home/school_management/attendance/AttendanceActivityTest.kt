package com.lorvatro.englishschools.ui.home.school_management.attendance

import com.lorvatro.englishschools.host.HostTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AttendanceActivityTest : HostTest() {
    /** The parent's grid tile at [tile], for the first son (Tom). */
    private fun open(tile: Int) = loginAs("P1001", "parent123", 0).pick("recyclerView", tile.toString()).settle(2000)

    @Test
    fun absenceCountDaysAndADaysPeriods() {
        open(1)
        assertTrue(host.screen().contains("absenceDaysTV: 2 Days"))
        assertTrue(host.screen().contains("daysRecyclerView: [list of 5]"))
        host.pick("daysRecyclerView", "0").settle(1500)
        assertTrue(host.screen().contains("recyclerView: [list of 4]"))
        host.tap("filterBtn").tap("applyFilterBtn")
        assertTrue(host.screen().contains("toast: Select subject date"))
    }
}
