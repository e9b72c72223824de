package com.lorvatro.englishschools.ui.home.school_management.school_announcements

import com.lorvatro.englishschools.host.HostTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SchoolAnnouncementsActivityTest : HostTest() {
    /** The parent's grid tile at [tile], for the first son (Tom). */
    private fun open(tile: Int) = loginAs("P1001", "parent123", 0).pick("recyclerView", tile.toString()).settle(2000)

    @Test
    fun announcementsOfTheSchool() {
        val s = open(10).screen()
        assertTrue(s.contains("recyclerView: [list of 3]"))
        assertTrue(s.contains("Sports day is on Friday 14 March"))
    }
}
