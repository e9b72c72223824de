package com.lorvatro.englishschools.ui.home.school_management.weekly_plan

import com.lorvatro.englishschools.host.HostTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WeeklyPlanActivityTest : HostTest() {
    /** The parent's grid tile at [tile], for the first son (Tom). */
    private fun open(tile: Int) = loginAs("P1001", "parent123", 0).pick("recyclerView", tile.toString()).settle(2000)

    @Test
    fun weeklyPlansOfTheSon() {
        val s = open(12).screen()
        assertTrue(s.contains("recyclerView: [list of 7]"))
        assertTrue(s.contains("planTitleTV: Week 10: stories"))
    }
}
