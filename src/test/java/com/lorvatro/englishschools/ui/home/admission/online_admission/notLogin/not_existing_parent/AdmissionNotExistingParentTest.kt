/*
 * Checks the admission-account login reached by answering no to the existing-parent question. A
 * wrong password is reported, and the right one opens the admission form with the admission user
 * type saved and the chosen academic year passed on.
 */
package com.lorvatro.englishschools.ui.home.admission.online_admission.notLogin.not_existing_parent

import com.lorvatro.englishschools.host.HostTest
import com.lorvatro.englishschools.ui.home.admission.AdmissionFlow
import com.lorvatro.englishschools.ui.home.admission.online_admission.steps.AdmissionStepsActivity
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdmissionNotExistingParentTest : HostTest() {

    @Test
    fun admissionAccountLogsInAndLandsInTheForm() {
        AdmissionFlow.precheck(AdmissionFlow.open(launchAsGuest()), "2020-01-15", 1)
        host.type("emailET", "A4001").type("passwordET", "wrong").tap("loginBtn").settle()
        assertTrue(host.screen().contains("do not match our records"))
        // Only the password is retyped after back(), so emailET still holds the code typed before
        // the failed login.
        host.back().type("passwordET", "admission123").tap("loginBtn").settle()
        assertTrue(host.activity is AdmissionStepsActivity)
        assertEquals("USER_TYPE_ADMISSION", SharedPreferenceHelper.getSavedValue(host.app, "USER_TYPE_LOGGED"))
        assertEquals(2L, host.activity!!.intent.getLongExtra("SELECTED_ACADEMIC_YEAR", 0))
    }
}
