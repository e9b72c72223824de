/*
 * Checks the trips tile for each son: trip details, the transport list, and pickup requests that
 * the server stores and the list then shows. The first test uses Tom, the first son, whose list
 * already holds one note. The second switches to Sam, who has none, and expects a one-row list
 * after his first request.
 */
package com.lorvatro.englishschools.ui.home.school_management.trips

import com.lorvatro.englishschools.host.HostTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TripsActivityTest : HostTest() {

    @Test
    fun tripDetailsTransportListAndNewPickupRequestStoredAndListed() {
        openAsParent(9).tap("tripsBtn").pick("tripsRecyclerView", "0")
        assertTrue(host.screen().contains("== TripDetailsActivity") && host.screen().contains("placeTV: City Farm, Springfield"))
        host.back().tap("transportationBtn")
        assertTrue(host.screen().contains("notesTV: Grandmother will collect Tom at 1 pm."))
        // Sending before a date is picked is refused with this toast.
        host.tap("requestBtn").tap("sendRequestBtn")
        assertTrue(host.screen().contains("toast: Select subject date"))
        host.tap("dateBtn").pick("@date", "2027-01-12").tap("OK")
            .type("noteTV", "Uncle Ben will collect Tom at 2 pm.").tap("sendRequestBtn").settle(2000)
        // last() takes the newest of Tom's stored requests, because the earlier note is also
        // stored under student 1.
        val stored = server.store.where("pickup_requests", "student_id", "1").last()
        assertEquals("2027-01-12", stored.get("date").asString)
        assertEquals("Uncle Ben will collect Tom at 2 pm.", stored.get("note").asString)
        // The existing note plus the new request make 2 rows.
        assertTrue(host.screen().contains("transportationRecyclerView: [list of 2]"))
        assertTrue(host.screen().contains("notesTV: Uncle Ben will collect Tom at 2 pm."))
    }

    @Test
    fun firstPickupRequestOfASonWithNoneIsListed() {
        // Tapping Sam selects the second son before tile 9 is opened.
        loginAs("P1001", "parent123", 0).tap("Sam").pick("recyclerView", "9").settle(2000).tap("transportationBtn")
        // With no requests, the screen shows noResultMsg instead of rows.
        assertTrue(host.screen().contains("noResultMsg"))
        host.tap("requestBtn").tap("dateBtn").pick("@date", "2027-01-13").tap("OK")
            .type("noteTV", "Aunt May will collect Sam.").tap("sendRequestBtn").settle(2000)
        assertTrue(host.screen().contains("transportationRecyclerView: [list of 1]"))
    }
}
