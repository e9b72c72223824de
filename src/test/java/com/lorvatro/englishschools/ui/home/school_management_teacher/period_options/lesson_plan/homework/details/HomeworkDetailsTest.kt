/*
 * Follows the homework details screen: the answers tab, a recreate that must reload the same
 * homework, the pending tab, and a correction. The correction's degree and note must land on
 * answer 1 in the stub store. After saving, the screen stays on HomeworkDetailsActivity, and the
 * corrected answer shows under Reviewed with its degree.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.homework.details

import com.lorvatro.englishschools.host.HostTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import schoolstub.Store

@RunWith(RobolectricTestRunner::class)
class HomeworkDetailsTest : HostTest() {

    @Test
    fun tabsListAnswersAndACorrectionMovesAnAnswerToReviewed() {
        loginAs("T3001", "teacher123", 1).tap("School management system").tap("Home work").settle()
            .tap("Details").settle()
        assertTrue(host.activity is HomeworkDetailsActivity)
        assertTrue(host.screen().contains("studentNameTv: Chloe Anne Davis"))
        // A rotation recreates the screen, and the restored tabs load the same homework.
        host.activity!!.recreate()
        assertTrue(host.settle().screen().contains("studentNameTv: Chloe Anne Davis"))
        host.tap("Pending").settle()
        assertTrue(host.screen().contains("studentNameTv: Tom James Parker"))
        // Submitting without a degree shows the server's validation message.
        host.tap("addCorrectionBtn").settle().tap("addBtn")
        assertTrue(host.screen().contains("The degree field is required."))
        // back dismisses the message before the form is filled in.
        host.back().type("AppreciationATV", "9").type("noteET", "Well done.").tap("addBtn").settle()
        val answer = server.store.find("teacher_homework_answers", 1)
        assertEquals("9", Store.text(answer, "degree"))
        assertEquals("Well done.", Store.text(answer, "teacher_note"))
        // Saving returns to the tabs rather than closing the activity.
        assertTrue(host.activity is HomeworkDetailsActivity)
        host.tap("Reviewed").settle()
        val s = host.screen()
        assertTrue(s, s.contains("studentNameTv: Tom James Parker") && s.contains("evaluationTV: 9"))
    }
}
