/*
 * Checks the existing-parent path of the admission pre-check. The login demands a password. A good
 * login opens the admission form, with the school and academic year from the pre-check passed as
 * extras and the parent/student user type saved.
 */
package com.lorvatro.englishschools.ui.home.admission.online_admission.notLogin.existing_parent

import android.widget.EditText
import com.lorvatro.englishschools.R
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
class AdmissionExistingParentTest : HostTest() {

    @Test
    fun existingParentLogsInAndLandsInTheFormForTheChosenSchoolAndYear() {
        AdmissionFlow.precheck(AdmissionFlow.open(launchAsGuest()), "2020-01-15", 0)
        // Only the code is typed, so the password field must carry the required-field error and
        // the login form stays open for the retry.
        host.type("codeET", "P1001").tap("loginBtn")
        assertEquals("This field is required", host.activity!!.findViewById<EditText>(R.id.passwordET)!!.error.toString())
        host.type("passwordET", "parent123").tap("loginBtn").settle()
        assertTrue(host.activity is AdmissionStepsActivity)
        // getLongExtra falls back to 0 when the extra is missing, so 0 here would mean the form
        // was not told the school.
        assertEquals(1L, host.activity!!.intent.getLongExtra("SELECTED_SCHOOL", 0))
        assertEquals(2L, host.activity!!.intent.getLongExtra("SELECTED_ACADEMIC_YEAR", 0))
        assertEquals("USER_TYPE_PARENT_STUDENT", SharedPreferenceHelper.getSavedValue(host.app, "USER_TYPE_LOGGED"))
        // the parent's names prefill the student's second to fourth English names
        assertTrue(host.screen().contains("secondNameEnET: Sarah"))
    }
}
