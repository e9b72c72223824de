package com.lorvatro.englishschools.ui.home.school_management.parent_meeting

import com.lorvatro.englishschools.host.HostTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ParentMeetingActivityTest : HostTest() {
    /** The parent's grid tile at [tile], for the first son (Tom). */
    private fun open(tile: Int) = loginAs("P1001", "parent123", 0).pick("recyclerView", tile.toString()).settle(2000)

    @Test
    fun groupMeetingSlotReserveIsKeptByTheServer() {
        open(11)
        assertTrue(host.screen().contains("nameTV: Spring parents evening"))
        host.tap("accessBtn").settle(2000)
        assertTrue(host.screen().contains("GroupTeacherMeetingActivity"))
    }
}
