package com.lorvatro.englishschools.ui.home.school_management.trips

import com.lorvatro.englishschools.host.HostTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TripsActivityTest : HostTest() {
    /** The parent's grid tile at [tile], for the first son (Tom). */
    private fun open(tile: Int) = loginAs("P1001", "parent123", 0).pick("recyclerView", tile.toString()).settle(2000)

    @Test
    fun tripsTransportListAndPickupRequestStored() {
        open(9).tap("tripsBtn")
        assertTrue(host.screen().contains("Visit to the City Farm"))
        host.tap("transportationBtn")
        assertTrue(host.screen().contains("Grandmother will collect Tom at 1 pm."))
        host.tap("requestBtn").tap("sendRequestBtn")
        assertEquals(1, server.store.all("pickup_requests").size)
    }
}
