/*
 * Checks a teacher's note on a parent pickup request: an empty note is refused, a filled one is
 * saved into admin_note of request 12, and the note then shows in the request's view.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.pickup_requests

import com.lorvatro.englishschools.host.HostTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PickupRequestsTest : HostTest() {

    @Test
    fun teacherAddsANoteThatIsStoredAndShownInTheRequest() {
        loginAs("T3001", "teacher123", 1).tap("School management system").tap("Parent pickup requests").settle()
        // The fields of one row appear on consecutive indented lines of the screen dump.
        assertTrue(host.screen().contains("studentTV: Tom James Parker\n  classTV: 3B\n  dateTV: 2024-03-26"))
        host.tap("addNoteBtn").tap("addBtn")
        // takeUnless turns a JSON null into a Kotlin null, so assertNull accepts an admin_note
        // that is still unset after the empty submit.
        assertNull(server.store.find("period_pickup_requests", 12)["admin_note"].takeUnless { it.isJsonNull })
        host.type("noteET", "Mother called to confirm").tap("addBtn").settle()
        assertEquals("Mother called to confirm", server.store.find("period_pickup_requests", 12)["admin_note"].asString)
        assertTrue(host.tap("viewBtn").screen().contains("teacherNoteTV: Mother called to confirm"))
    }
}
