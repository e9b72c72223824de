/*
 * Drives the parent's complaint form through the shared test host. A parent logs in and opens grid
 * tile 6 for the first son, then sends a complaint. The server's complaints store is checked
 * twice: once after a send with nothing filled in, and again after a complete send.
 */
package com.lorvatro.englishschools.ui.home.school_management.contact_staff.send_complaint

import com.lorvatro.englishschools.host.HostTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SendComplaintActivityTest : HostTest() {
    /** The parent's grid tile at [tile], for the first son (Tom). */
    private fun open(tile: Int) = loginAs("P1001", "parent123", 0).pick("recyclerView", tile.toString()).settle(2000)

    @Test
    fun complaintTypesFromServerAndSendIsStored() {
        open(6).tap("complaintBtn").settle(1500).tap("sendBtn")
        // A send with no type and no description picked must leave the complaints store empty.
        assertTrue(server.store.all("complaints").isEmpty())
        host.pick("typeET", "Bullying").type("descriptionET", "Tom was pushed in the playground.").tap("sendBtn").settle(1500)
        assertTrue(host.screen().contains("toast: Complaint sent successfully"))
        val c = server.store.all("complaints").single()
        assertEquals("Tom was pushed in the playground.", c.get("description").asString)
        // Picking Bullying in typeET must reach the server as complaint type id 1.
        assertEquals(1L, c.get("complaint_type_id").asLong)
    }
}
