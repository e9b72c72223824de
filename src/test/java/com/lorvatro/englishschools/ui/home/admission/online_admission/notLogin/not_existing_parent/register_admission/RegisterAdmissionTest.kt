/*
 * Checks the new admission account form reached from the new-parent login: its field checks, a
 * registration that opens the admission form, and the terms link. The account is checked in the
 * app and also in the server's admission_users table.
 */
package com.lorvatro.englishschools.ui.home.admission.online_admission.notLogin.not_existing_parent.register_admission

import android.widget.EditText
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.host.HostTest
import com.lorvatro.englishschools.ui.home.admission.AdmissionFlow
import com.lorvatro.englishschools.ui.home.admission.online_admission.steps.AdmissionStepsActivity
import com.lorvatro.englishschools.ui.home.settings.contact_us.terms_conditions.TermsConditionsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RegisterAdmissionTest : HostTest() {

    /**
     * Runs the guest pre-check with an accepted birth date and "no" for existing parent, then
     * opens registration from the login.
     */
    private fun openRegister() =
        AdmissionFlow.precheck(AdmissionFlow.open(launchAsGuest()), "2020-01-15", 1).tap("newAccountBtn").settle()

    @Test
    fun registersAnAccountAndLandsInTheFormForTheChosenYear() {
        // Two faults at once, an email with no @ and a confirmation that differs, so both fields
        // must carry errors after one tap.
        openRegister().type("nameET", "Olivia Brown").type("emailET", "olivia.brown").type("phoneET", "+15550701")
            .type("passwordET", "secret12").type("confirmPasswordET", "secret13").tap("registerBtn")
        val a = host.activity!!
        assertEquals("Wrong email format", a.findViewById<EditText>(R.id.emailET)!!.error.toString())
        assertNotNull(a.findViewById<EditText>(R.id.confirmPasswordET)!!.error)
        host.type("emailET", "olivia.brown@example.com").type("confirmPasswordET", "secret12").tap("registerBtn").settle()
        assertTrue(host.activity is AdmissionStepsActivity)
        assertEquals(2L, host.activity!!.intent.getLongExtra("SELECTED_ACADEMIC_YEAR", 0))
        // store.first looks up the saved row by email, and null would mean the server stored no
        // account.
        assertEquals("Olivia Brown", server.store.first("admission_users", "email", "olivia.brown@example.com")!!.get("name").asString)
    }

    @Test
    fun termsLinkOpensTheTerms() {
        openRegister().tap("termsBtn").settle()
        assertTrue(host.activity is TermsConditionsActivity)
    }
}
