/*
 * Enters grades for one student in a class period and reads them back from period_grades by grade
 * book student id 12001. Typing a second grade must update the single stored grade rather than add
 * another, and a bare decimal point must send nothing. The last check shows that the column filter
 * still lists all 3 columns after one has been chosen.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.grades

import com.lorvatro.englishschools.host.HostTest
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.TimetablePeriod
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GradesTeacherTest : HostTest() {

    private fun grades() = server.store.where("period_grades", "grade_book_student_id", "12001").map { it["grade"].asDouble }

    @Test
    fun gradeIsAddedThenUpdatedAndTheColumnFilterKeepsItsChoices() {
        TimetablePeriod.open(loginAs("T3001", "teacher123", 1).tap("School management system")).tap("Grades").settle()
        assertTrue(host.screen().contains("Students (7)"))
        // Row 2 is picked before typing, and the server must then hold exactly one grade, 7.0.
        host.pick("expandableListView", "2").type("inputET", "7").settle(3000)
        assertEquals(listOf(7.0), grades())
        host.type("inputET", "9").settle(3000)
        // Still one grade, now 9.0, so the new value replaced the old one.
        assertEquals(listOf(9.0), grades())
        // A lone decimal point is no grade: nothing is sent.
        host.type("inputET", ".").settle(3000)
        assertEquals(listOf(9.0), grades())
        host.tap("filterBtn").pick("columnATV", "Reading test").tap("filterGradesBtn")
        // The filter's list still offers every column after one is chosen.
        host.tap("filterBtn")
        // The adapter count is read directly because the screen dump shows only the chosen text.
        assertEquals(3, (host.find("columnATV") as android.widget.AutoCompleteTextView).adapter.count)
    }
}
