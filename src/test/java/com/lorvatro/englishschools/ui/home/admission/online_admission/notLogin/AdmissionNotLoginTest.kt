/*
 * Walks the admission pre-check as a guest. An early continue is refused, and a birth date the
 * server rejects shows the closed message. A fitting date, with "no" to the existing-parent
 * question, opens the new-parent login with the chosen academic year.
 */
package com.lorvatro.englishschools.ui.home.admission.online_admission.notLogin

import com.lorvatro.englishschools.host.HostTest
import com.lorvatro.englishschools.ui.home.admission.AdmissionFlow
import com.lorvatro.englishschools.ui.home.admission.online_admission.notLogin.not_existing_parent.AdmissionNotExistingParentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdmissionNotLoginTest : HostTest() {

    @Test
    fun precheckWaitsForAnAnswerShowsClosedLevelsAndOpensTheNewParentLogin() {
        // Continue is tapped before anything is chosen, so only a wait toast appears.
        AdmissionFlow.open(launchAsGuest()).tap("continueBtn")
        assertTrue(host.screen().contains("toast: Please wait"))
        // born today: outside Grade 1's birth-date range, so the server says closed
        AdmissionFlow.precheck(host, java.time.LocalDate.now().toString(), 1)
        assertTrue(host.activity is AdmissionNotLoginActivity)
        assertTrue(host.screen().contains("msgTV: Admission is not available"))
        // back() leaves the closed message, then the date is changed and continue is tried again
        // on the same pre-check.
        host.back().tap("dateBtn").pick("@date", "2020-01-15").tap("OK").settle().tap("continueBtn").settle()
        assertTrue(host.activity is AdmissionNotExistingParentActivity)
        assertEquals(2L, host.activity!!.intent.getLongExtra("SELECTED_ACADEMIC_YEAR", 0))
    }
}
