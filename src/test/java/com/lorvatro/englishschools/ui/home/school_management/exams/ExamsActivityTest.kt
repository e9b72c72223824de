/*
 * Starts the exams screen for the first son with QUIZ as SCREEN_TYPE. It checks that the filter's
 * subject list offers English as its first choice.
 */
package com.lorvatro.englishschools.ui.home.school_management.exams

import android.content.Intent
import com.lorvatro.englishschools.host.HostTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExamsActivityTest : HostTest() {
    @Test
    fun theFilterOffersTheStudentsSubjects() {
        val home = loginAs("P1001", "parent123", 0).activity!!
        // As the management grid's exams tile starts it, for the first son.
        home.startActivity(Intent(home, ExamsActivity::class.java).putExtra("SCREEN_TYPE", "QUIZ").putExtra("STUDENT_ID", 1L))
        // Picking index 0 in subjectATV puts the first subject into the field, and that subject
        // must read English.
        assertTrue(host.settle().tap("filterBtn").pick("subjectATV", "0").screen().contains("subjectATV: English"))
    }
}
