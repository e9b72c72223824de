package com.lorvatro.englishschools.ui.home.school_management.assignments

import android.content.Intent
import com.google.gson.JsonObject
import com.lorvatro.englishschools.host.Host
import com.lorvatro.englishschools.host.HostTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import schoolstub.Reply
import schoolstub.SchoolServer

@RunWith(RobolectricTestRunner::class)
class AssignmentsActivityTest : HostTest() {

    /** The dates the assignment requests sent. */
    private val dates = ArrayList<String?>()

    /**
     * No grid tile opens this screen, so the test starts it for Tom as the grid's code would. The stand-in server has
     * no assignments: an empty list answers each request, and its date is recorded.
     */
    private fun openAssignments(): Host {
        server.post(SchoolServer.API + "assignment") { req -> dates.add(req.field("date")); Reply.json(200, JsonObject()) }
        val home = loginAs("P1001", "parent123", 0)
        home.activity!!.startActivity(
            Intent(home.activity, AssignmentsActivity::class.java).putExtra("SCREEN_TYPE", "ASSIGNMENTS").putExtra("STUDENT_ID", 1L)
        )
        return home.settle(2000)
    }

    @Test
    fun aDateAloneFiltersTheAssignments() {
        openAssignments().tap("filterBtn").tap("dateBtn").pick("@date", "2024-03-11").tap("OK").tap("applyFilterBtn").settle()
        assertEquals("2024-03-11", dates.last())
    }

    @Test
    fun aSchoolWithoutWorkingDaysStillListsTheAssignments() {
        server.store.all("week_days").forEach { server.store.delete("week_days", it.get("id").asLong) }
        assertTrue(openAssignments().activity is AssignmentsActivity && dates.isNotEmpty())
    }

    @Test
    fun leavingTheScreenReleasesTheDownloadReceiver() {
        val screen = openAssignments().activity as AssignmentsActivity
        host.tap("backBtn").settle()
        assertTrue(shadowOf(host.app).registeredReceivers.none { it.broadcastReceiver === screen.onComplete })
    }
}
