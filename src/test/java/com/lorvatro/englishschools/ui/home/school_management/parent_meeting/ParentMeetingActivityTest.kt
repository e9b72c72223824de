/*
 * Reserves and cancels parent meeting slots, checking the server's reservation tables after each
 * step. The group test takes slot 1 of the spring evening and expects its 16:15 start and subject
 * 1 to be stored. The individual test picks a time range and adds a note. Both tests then cancel
 * and expect the stored reservation to be gone and the screen back in its unreserved state.
 */
package com.lorvatro.englishschools.ui.home.school_management.parent_meeting

import com.lorvatro.englishschools.host.HostTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ParentMeetingActivityTest : HostTest() {

    @Test
    fun groupMeetingSlotReservedAndCancelledOnTheServer() {
        openAsParent(11)
        assertTrue(host.screen().contains("nameTV: Spring parents evening"))
        host.tap("accessBtn").settle(2000).pick("slotsRecyclerview", "1").tap("confirmBtn").settle(1500)
        val reserved = server.store.all("group_meeting_reservations").single()
        assertEquals("16:15:00", reserved.get("from_time").asString)
        assertEquals(1L, reserved.get("subject_id").asLong)
        assertTrue(host.screen().contains("slotTV: Selected"))
        // Two taps on cancelBtn come before the reservation is removed from the server.
        host.tap("cancelBtn").tap("cancelBtn").settle(1500)
        assertTrue(server.store.all("group_meeting_reservations").isEmpty())
        assertFalse(host.screen().contains("slotTV: Selected"))
    }

    @Test
    fun individualMeetingReservedWithATimeAndANoteThenCancelled() {
        openAsParent(11).tap("individualBtn")
        // Another parent's reservation at noon, shown on a 24-hour reading of its time.
        assertTrue(host.screen().contains("slotTV: Taken") && host.screen().contains("slotDateTv: 12:00 PM"))
        // Times are picked in 24-hour form, 13:10 to 13:30, and the start is stored with seconds
        // as 13:10:00.
        host.tap("reserveBtn").tap("fromDateBtn").pick("@time", "13:10").tap("toDateBtn").pick("@time", "13:30")
            .type("noteET", "About reading at home.").tap("reserveMeetingBtn").settle(2000)
        // Filtering by individual_meeting_id 1 is how the test finds this parent's new row,
        // expected to be the single match.
        val reserved = server.store.where("individual_meeting_reservations", "individual_meeting_id", "1").single()
        assertEquals("13:10:00", reserved.get("from_time").asString)
        assertEquals("About reading at home.", reserved.get("parent_note").asString)
        assertTrue(host.screen().contains("cancelReservationBtn: Cancel reservation"))
        host.tap("cancelReservationBtn").tap("agreeBtn").settle(2000)
        assertTrue(server.store.where("individual_meeting_reservations", "individual_meeting_id", "1").isEmpty())
        assertFalse(host.screen().contains("cancelReservationBtn"))
    }
}
