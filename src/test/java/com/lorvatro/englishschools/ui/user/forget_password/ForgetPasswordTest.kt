/*
 * Covers the forgot-password form reached from login. Each user type sends a reset and returns to
 * LoginActivity, while an empty or unknown entry sends nothing. openForm taps the link and checks
 * that the form opened before returning the host.
 */
package com.lorvatro.englishschools.ui.user.forget_password

import android.widget.EditText
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.host.HostTest
import com.lorvatro.englishschools.ui.user.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import schoolstub.Store

@RunWith(RobolectricTestRunner::class)
class ForgetPasswordTest : HostTest() {

    private fun openForm() = host.tap("forgetPasswordBtn").also { assertTrue(host.activity is ForgetPasswordActivity) }

    @Test
    fun resetByEmailForEachUserTypeAndByMobileLeadsBackToLogin() {
        launchAsGuest().tap("@nav").tap("loginSignOut")
        // Spinner positions 0 to 2 are paired with an email and position 3 with a mobile number,
        // all typed into the same phoneET field.
        val requests = listOf("0" to "sarah.parker@example.com", "1" to "david.miller@example.com",
            "2" to "emma.wilson@example.com", "3" to "+1 555 0301")
        for ((type, value) in requests) {
            openForm().pick("userTypeSpinner", type).type("phoneET", value).tap("sendBtn").settle()
            assertTrue(host.activity is ForgetPasswordSuccessActivity)
            host.tap("continueBtn")
            assertTrue(host.activity is LoginActivity)
        }
        val resets = server.store.all("password_resets")
        // Types 0 to 2 are stored against users, teachers and admission_users, and the mobile
        // reset is stored against users as well.
        assertEquals(listOf("users", "teachers", "admission_users", "users"), resets.map { Store.text(it, "account") })
        assertEquals("+1 555 0301", Store.text(resets[3], "mobile"))
    }

    @Test
    fun emptyFieldSendsNothingAndUnknownEmailShowsTheServersError() {
        launchAsGuest().tap("@nav").tap("loginSignOut")
        openForm().tap("sendBtn")
        // The empty field is marked with an error on the EditText.
        assertNotNull(host.activity!!.findViewById<EditText>(R.id.phoneET)!!.error)
        host.type("phoneET", "nobody@example.com").tap("sendBtn").settle()
        // The unknown address keeps the form open and shows the server's message.
        assertTrue(host.activity is ForgetPasswordActivity)
        assertTrue(host.screen().contains("We can't find a user with that email address."))
        assertTrue(server.store.all("password_resets").isEmpty())
    }
}
