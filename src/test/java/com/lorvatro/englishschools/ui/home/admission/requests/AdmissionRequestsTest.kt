/*
 * Checks the admission requests list for a logged-in applicant. It tests paging, the booking of an
 * interview from the offered date and time slots, a change to that booking and its cancellation,
 * reading the interview_requests table after each save. list() finds the RecyclerView again in
 * whichever activity is current.
 */
package com.lorvatro.englishschools.ui.home.admission.requests

import androidx.recyclerview.widget.RecyclerView
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.host.HostTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdmissionRequestsTest : HostTest() {

    private fun list() = host.activity!!.findViewById<RecyclerView>(R.id.recyclerView)!!

    @Test
    fun requestsArePagedWithTheirStatus() {
        loginAs("A4001", "admission123", 2).tap("Admission").tap("Admission requests").settle()
        // The first page holds 10 requests.
        assertEquals(10, list().adapter!!.itemCount)
        assertTrue(host.screen().contains("requestStatusTV: noted"))
        // Scrolling to index 9, the last loaded row, fetches the next page. The count goes from 10
        // to 12, so that page brings 2 more.
        list().scrollToPosition(9)
        host.settle()
        assertEquals(12, list().adapter!!.itemCount)
    }

    @Test
    fun interviewIsBookedFromTheScheduleSlotsThenCanceled() {
        loginAs("A4001", "admission123", 2).tap("Admission").tap("Admission requests").settle()
        // Picking a date loads its time slots. Submitting without a time is refused, and the time
        // field shows the required error.
        host.tap("scheduleBtn").settle().pick("interviewDateATV", "2027-03-02").settle().tap("submitInterviewBtn")
        assertEquals("This field is required", host.activity!!.findViewById<android.widget.TextView>(R.id.interviewTimeATV)!!.error.toString())
        host.pick("interviewTimeATV", "09:30 - 10:00").tap("submitInterviewBtn").settle()
        assertTrue(host.screen().contains("interviewtimTV: 09:30 - 10:00"))
        // A new booking is stored with status "new" for admission 2.
        assertEquals("new", server.store.first("interview_requests", "admission_id", "2")!!.get("status").asString)
        // Editing the booking offers every date and time again, not only the booked ones.
        host.tap("editInterviewBtn").settle().pick("interviewDateATV", "2027-03-09").settle()
            .pick("interviewTimeATV", "10:00 - 10:30").tap("submitInterviewBtn").settle()
        assertTrue(host.screen(), host.screen().contains("interviewtimTV: 10:00 - 10:30"))
        // Cancelling needs the agree button's confirmation. Only then is the stored status changed
        // to "canceled".
        host.tap("cancelInterviewBtn").tap("agreeBtn").settle()
        assertTrue(host.screen().contains("toast: The booking has been canceled."))
        assertEquals("canceled", server.store.first("interview_requests", "admission_id", "2")!!.get("status").asString)
    }
}
