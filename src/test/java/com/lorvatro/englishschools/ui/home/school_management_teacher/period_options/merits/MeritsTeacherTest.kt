/*
 * Tests the merits of a timetable period opened through TimetablePeriod. It covers searching by
 * name, deleting a merit, editing a merit without changing its target, and adding a merit for a
 * colour group. Rows are read back from period_merits either by id or as the last stored row.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.merits

import com.lorvatro.englishschools.host.HostTest
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.TimetablePeriod
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MeritsTeacherTest : HostTest() {

    /**
     * Shared path to the merits list that both tests start from.
     */
    private fun openMerits() = TimetablePeriod.open(loginAs("T3001", "teacher123", 1).tap("School management system")).tap("Merits").settle()

    @Test
    fun searchDeletesOwnMeritAndEditsKeepTheStoredTarget() {
        openMerits().type("searchET", "Chloe").settle()
        assertTrue(host.screen().contains("recyclerView: [list of 2]"))
        // The first listed match, merit 10, is the one deleted.
        host.tap("deleteBtn").tap("agreeBtn").settle()
        assertNull(server.store.find("period_merits", 10))
        // Edit locks the target; saving must keep it (ref_id 15, Ella Foster) and take the new reason.
        host.type("searchET", "Ella").settle().tap("editBtn").settle().pick("reasonAVT", "Helped a classmate").tap("addBtn").settle()
        val edited = server.store.find("period_merits", 12)
        // The test expects Helped a classmate to be stored as reason_id 1.
        assertEquals(listOf(15, 1), listOf(edited["ref_id"].asInt, edited["reason_id"].asInt))
    }

    @Test
    fun meritIsAddedToAColourGroupWithAServerReason() {
        openMerits().tap("addBtn").settle().tap("addBtn")
        assertTrue(host.screen().contains("toast: Insert correct complete data continue"))
        // groupRadio with sendToSpinner 1 lists the colour groups, and the reason is picked from
        // the list the server sends.
        host.tap("groupRadio").pick("sendToSpinner", "1").settle().tap("Blue team").pick("reasonAVT", "Great teamwork").tap("addBtn").settle()
        val added = server.store.all("period_merits").last()
        // A group merit stores ref ColorGroup and the group's name in student_name; Great teamwork
        // is stored as reason_id 3.
        assertEquals(listOf("ColorGroup", "Blue team", "3"), listOf("ref", "student_name", "reason_id").map { added[it].asString })
        // The new group merit is found by searching for the group's name.
        assertTrue(host.type("searchET", "Blue").settle().screen().contains("recyclerView: [list of 1]"))
    }
}
