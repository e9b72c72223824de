/*
 * Filters trips by name, then adds a trip for a chosen stage and grade. It checks what the stub
 * store keeps: the trip name, the year level, the teacher and the student left out. The filter is
 * applied again to find the new trip in the list.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.trips

import com.lorvatro.englishschools.host.HostTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TripsTeacherTest : HostTest() {

    @Test
    fun tripsFilterByNameAndATripIsAddedStoredAndListed() {
        loginAs("T3001", "teacher123", 1).tap("School management system").tap("Trips").settle()
        // The name filter ignores case: "zoo" finds Zoo visit.
        host.tap("_filterBtn").type("tripNameET", "zoo").tap("filterBtn").settle()
        assertTrue(host.screen().contains("recyclerView: [list of 1]\n  tripNameTV: Zoo visit"))
        host.tap("addBtn").settle().tap("addBtn")
        assertTrue(host.screen().contains("toast: Insert correct complete data continue"))
        // The grade's students load once the grade is chosen; after these two taps,
        // deleted_student_ids is expected to hold only 11.
        host.pick("stageATV", "Primary stage").settle().tap("Grade 3").settle().tap("Emma Clarke").tap("Amy Brooks")
        host.type("tripNameET", "Library visit").type("studentNumET", "25").type("tripFeeET", "3.50")
            .type("placesNameET", "Town library").type("descriptionET", "Reading morning.")
        for (btn in listOf("goingDateBtn", "returnDateBtn", "goingTimeBtn", "returnTimeBtn")) host.tap(btn).tap("OK")
        host.tap("addBtn").settle()
        val trip = server.store.all("period_trips").last()
        assertEquals("Library visit", trip["trip_name"].asString)
        assertEquals("[3]", trip["year_level_ids"].toString())
        // The logged-in teacher is stored as teacher id 2.
        assertEquals("[2]", trip["teacher_ids"].toString())
        assertEquals("[11]", trip["deleted_student_ids"].toString())
        host.tap("_filterBtn").type("tripNameET", "library").tap("filterBtn").settle()
        assertTrue(host.screen().contains("tripNameTV: Library visit"))
    }
}
