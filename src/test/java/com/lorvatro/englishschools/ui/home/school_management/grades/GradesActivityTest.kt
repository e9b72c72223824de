/*
 * Starts the grades screen directly for the first son, passing only STUDENT_ID. It checks the
 * screen's activity name, a list of 3 rows and the school name in its title.
 */
package com.lorvatro.englishschools.ui.home.school_management.grades

import android.content.Intent
import com.lorvatro.englishschools.host.HostTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GradesActivityTest : HostTest() {
    @Test
    fun gradesScreenListsTheGrades() {
        val home = loginAs("P1001", "parent123", 0).activity!!
        // As the management grid's grades tile starts it, for the first son.
        home.startActivity(Intent(home, GradesActivity::class.java).putExtra("STUDENT_ID", 1L))
        val screen = host.settle().screen()
        // The screen dump's heading line names the activity, which shows the intent was resolved
        // to GradesActivity.
        assertTrue(screen.contains("== GradesActivity") && screen.contains("recyclerView: [list of 3]"))
        assertTrue(screen.contains("titleTV: Hillside English School"))
    }
}
