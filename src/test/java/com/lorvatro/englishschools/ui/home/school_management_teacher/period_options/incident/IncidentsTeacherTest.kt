/*
 * Filters a teacher's incidents by student and adds a new incident, checking the server's
 * period_incidents table and the refreshed list. pickStudent chains year level, class and student,
 * settling after each pick before the next list is used. The add form is first submitted without
 * the repeated field and must store nothing. It is then completed and submitted again.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.incident

import com.lorvatro.englishschools.host.HostTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IncidentsTeacherTest : HostTest() {

    private fun pickStudent() = host.pick("yearLevelATV", "Grade 3").settle().pick("classATV", "3C").settle().pick("studentATV", "Grace Hill").settle()

    @Test
    fun incidentsFilterByStudentAndAnIncidentIsAddedStoredAndListed() {
        loginAs("T3001", "teacher123", 1).tap("School management system").tap("Incidents").settle()
        host.tap("_filterBtn").settle().tap("filterBtn")
        // Filtering before any student is chosen is refused with this date-range toast.
        assertTrue(host.screen().contains("toast: Insert correct from date to date"))
        pickStudent().tap("filterBtn").settle()
        assertTrue(host.screen().contains("recyclerView: [list of 1]\n  dateTV: 2024-03-09\n  studentTV: Grace Emily Hill"))
        // The count taken before adding lets the test show that an incomplete form stores nothing.
        val incidents = server.store.all("period_incidents").size
        host.tap("addBtn").settle().tap("dateBtn").tap("OK")
        pickStudent().pick("violationCategoryATV", "Behaviour").settle().pick("violationATV", "Rough play")
            .pick("locationTypeATV", "Building").pick("locationATV", "Sports hall")
            .type("descriptionET", "Pushed a classmate.").type("noteET", "Talked to her.").tap("addBtn").settle()
        // Without the repeated field the add is refused: the form stays open and the stored
        // incident count is unchanged.
        assertTrue(host.screen().contains("== AddIncidentActivity") && server.store.all("period_incidents").size == incidents)
        host.pick("repeatedATV", "No").tap("addBtn").settle()
        val stored = server.store.all("period_incidents").last()
        // The stored values are checked in order: student 17, violation 2, repeated 2, location
        // type 2 and building 2. Choosing No for repeated is therefore stored as 2.
        assertEquals(listOf(17, 2, 2, 2, 2), listOf("student_id", "violation_id", "repeated", "location_type", "building_id").map { stored[it].asInt })
        assertTrue(host.screen().contains("recyclerView: [list of 2]"))
        assertTrue(host.screen().contains("violationTV: Rough play\n  locationTypeTV: Sports hall"))
    }
}
