/*
 * Covers lesson plans for the Monday English period. A blank plan is refused, and a plan with one
 * PDF and one video is added. The seeded plan then loses its file, gets a new title and is
 * deleted. Rows are checked in teacher_lesson_plans and teacher_files. The last step checks that,
 * after a row is removed, the list binds Edit to the right plan.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.plans

import com.lorvatro.englishschools.host.HostTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import schoolstub.Store

@RunWith(RobolectricTestRunner::class)
class PlansTest : HostTest() {

    /** Monday's English period of class 3B, then its lesson plans. */
    private fun openPlans() = loginAs("T3001", "teacher123", 1).tap("School management system").tap("Timetable").settle()
        .pick("daysRecyclerView", "2").tap("08:00 To 08:45").tap("Lesson plan").tap("Plans").settle()

    @Test
    fun addWithFilesThenEditDroppingAFileThenDelete() {
        // addPlanBtn submits the form; this first tap sends it empty to trigger the refusal.
        openPlans().tap("addBtn").settle().tap("addPlanBtn")
        assertTrue(host.screen().contains("toast: Insert correct complete data continue"))
        host.type("titleET", "Story sequencing").type("objectiveEt", "Pupils put four pictures in order.")
            .tap("attachmentBtn").pickFile("sequence.pdf", "application/pdf")
            .tap("videosBtn").pickFile("story.mp4", "video/mp4").tap("addPlanBtn").settle(3000)
        val plan = server.store.first("teacher_lesson_plans", "title", "Story sequencing")
        assertEquals(1, plan.getAsJsonArray("attachments").size())
        assertEquals(1, plan.getAsJsonArray("videos").size())
        // The plan is linked to the period's class, stored as lessonClass 5 in the first classes
        // entry.
        assertEquals("5", Store.text(plan.getAsJsonArray("classes")[0].asJsonObject, "lessonClass"))
        assertTrue(host.screen().contains("planTitleTV: Story sequencing"))

        // The seeded plan first (newest date first): drop its file and rename it.
        host.tap("Edit").settle().pick("attachmentsRecyclerView", "0").tap("bt_delete")
            .type("titleET", "Reading a short story again").tap("addPlanBtn").settle(3000)
        // Removing the attachment in the form must also delete file 5 from teacher_files, not only
        // drop it from the plan.
        assertEquals(0, server.store.find("teacher_lesson_plans", 1).getAsJsonArray("attachments").size())
        assertNull(server.store.find("teacher_files", 5))
        assertTrue(host.screen().contains("planTitleTV: Reading a short story again"))

        host.tap("Delete").tap("agreeBtn").settle()
        assertNull(server.store.find("teacher_lesson_plans", 1))
        // The renamed plan's title must be gone from the screen.
        assertTrue(!host.screen().contains("Reading a short story again"))
        // The rows after the deleted one are bound again: Edit opens the plan it is shown on.
        host.tap("Edit").settle()
        // Only Story sequencing is left, so seeing its title in the edit form shows that Edit is
        // bound to the remaining row.
        assertTrue(host.screen().contains("titleET: Story sequencing"))
    }
}
