/*
 * Opens the frequently asked questions screen as a guest and checks that its list holds three
 * entries, each showing a question with its answer text.
 */
package com.lorvatro.englishschools.ui.home.admission.questions_answers

import com.lorvatro.englishschools.host.HostTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QuestionsAnswersTest : HostTest() {

    @Test
    fun questionsComeFromTheWebsiteWithTheirAnswers() {
        launchAsGuest().tap("Admission").tap("Frequently asked questions").settle()
        assertTrue(host.activity is QuestionsAnswersActivity)
        val screen = host.screen()
        assertTrue(screen.contains("recyclerView: [list of 3]"))
        assertTrue(screen.contains("questionTV: When does admission open?"))
        assertTrue(screen.contains("answerTV: Online admission opens in January for the next academic year."))
    }
}
