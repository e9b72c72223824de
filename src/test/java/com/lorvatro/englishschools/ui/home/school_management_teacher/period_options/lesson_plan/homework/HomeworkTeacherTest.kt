/*
 * Exercises the teacher's homework list, reached from the school management menu. One test filters
 * by class, subject and keyword; the other runs a full add, edit, view and delete cycle. Both
 * tests start from openHomework, which logs in as a teacher and lands on the list. Rows in
 * teacher_homework are found by title and then read by id, so the edit and delete checks follow
 * the same record.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.homework

import com.lorvatro.englishschools.host.HostTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeworkTeacherTest : HostTest() {

    /**
     * Logs in with user type 1 and opens Home work, returning the host so calls can chain.
     */
    private fun openHomework() = loginAs("T3001", "teacher123", 1).tap("School management system").tap("Home work").settle()

    @Test
    fun filterByClassSubjectAndKeyword() {
        openHomework()
        assertTrue(host.screen().contains("recyclerView: [list of 10]"))
        // settle lets the chosen class take effect before the subject is picked.
        host.tap("bt_filter").pick("atv_class", "3B").settle().pick("atv_subject", "English")
            .type("et_keyword", "spelling").tap("bt_apply_filter").settle()
        val s = host.screen()
        // Passing s as the message prints the whole screen if the check fails.
        assertTrue(s, s.contains("recyclerView: [list of 1]") && s.contains("titleTV: Spelling list: animals"))
        // Opened again, the filter offers every class, not only the one chosen.
        host.tap("bt_filter").pick("atv_class", "1A").settle()
    }

    @Test
    fun emptyFormRefusedThenAddForChosenStudentsWithAFileEditAndDelete() {
        openHomework().tap("addBtn").settle().tap("addBtn")
        assertTrue(host.screen().contains("toast: Insert correct complete data continue"))
        host.pick("classATV", "3B").settle().pick("subjectATV", "English").type("titleET", "Animal riddles")
        // Each date and time button is accepted with its picker default.
        for (b in listOf("publishDateBtn", "publishTimeBtn", "dueDateBtn", "dueTimeBtn", "closingDateBtn", "closingTimeBtn")) host.tap(b).tap("OK")
        // sendToSpinner 1 switches to choosing students; rows 0 and 2 are stored as student ids 1
        // and 12, as asserted below.
        host.type("degreeET", "20").pick("sendToSpinner", "1").settle()
            .pick("studentsRecyclerView", "0").pick("studentsRecyclerView", "2")
            .tap("attachmentBtn").pickFile("riddles.pdf", "application/pdf").tap("addBtn").settle(3000)
        val hw = server.store.first("teacher_homework", "title", "Animal riddles")
        assertEquals("[1,12]", hw.getAsJsonArray("students").toString())
        assertEquals(1, hw.getAsJsonArray("attachments").size())
        assertTrue(host.screen().contains("titleTV: Animal riddles"))
        // The new homework is the newest row: edit keeps its students, then it is deleted.
        host.tap("editBtn").settle().type("titleET", "Animal riddles, part two").tap("addBtn").settle(3000)
        val edited = server.store.find("teacher_homework", hw["id"].asLong)
        assertEquals(listOf("Animal riddles, part two", "[1,12]"), listOf(edited["title"].asString, edited.getAsJsonArray("students").toString()))
        // viewBtn opens the details, and closeBtn dismisses them before the delete.
        host.tap("viewBtn")
        assertTrue(host.screen().contains("Animal riddles, part two"))
        host.tap("closeBtn").tap("deleteBtn").tap("agreeBtn").settle()
        assertNull(server.store.find("teacher_homework", hw["id"].asLong))
    }
}
