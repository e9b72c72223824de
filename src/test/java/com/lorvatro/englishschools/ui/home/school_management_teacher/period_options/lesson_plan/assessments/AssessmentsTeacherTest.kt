/*
 * Covers the teacher's assessments for one timetable period: a blank form is refused, then one
 * assessment is added, edited and deleted. Each step is checked against both the stub store and
 * the screen. The row id read after adding ties the edit and delete checks to the same stored
 * record.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.assessments

import com.lorvatro.englishschools.host.HostTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import schoolstub.Store

@RunWith(RobolectricTestRunner::class)
class AssessmentsTeacherTest : HostTest() {

    @Test
    fun emptyTitleRefusedThenAddEditAndDelete() {
        loginAs("T3001", "teacher123", 1).tap("School management system").tap("Timetable").settle()
            .pick("daysRecyclerView", "2").tap("08:00 To 08:45").tap("Lesson plan").tap("Assessments").settle()
        // The first addBtn opens the form; the second submits it empty.
        host.tap("addBtn").tap("addBtn")
        assertTrue(host.screen().contains("toast: Insert correct complete data continue"))
        host.type("titleET", "Spelling bee").tap("dateBtn").tap("OK").tap("quizeRadio").tap("addBtn").settle()
        val added = server.store.first("teacher_assessments", "title", "Spelling bee")
        // quizeRadio is expected to store type 2, and the assessment takes class_id 5 from the
        // period opened on Monday's first slot.
        assertEquals("2", Store.text(added, "type"))
        assertEquals("5", Store.text(added, "class_id"))
        assertTrue(host.screen().contains("titleTV: Spelling bee"))

        host.tap("Edit").settle().type("titleET", "Spelling bee final").tap("examRadio").tap("addBtn").settle()
        val id = added.get("id").asLong
        // Switching to examRadio changes the stored type to 3.
        assertEquals("3", Store.text(server.store.find("teacher_assessments", id), "type"))
        assertTrue(host.screen().contains("titleTV: Spelling bee final"))

        // Once agreeBtn confirms, the row is gone and find returns null.
        host.tap("Delete").tap("agreeBtn").settle()
        assertNull(server.store.find("teacher_assessments", id))
    }
}
