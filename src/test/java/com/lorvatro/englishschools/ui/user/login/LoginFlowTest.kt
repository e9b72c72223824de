/*
 * Drives the login screen end to end under Robolectric against the inherited test server, reading
 * the result back from the app's shared preferences through SharedPreferenceHelper. The first test
 * covers several steps in turn: a parent is refused with an empty password and then with a wrong
 * one, is let in, and is logged in again at the next launch. The second test logs in a teacher,
 * then an admission user, and checks each one's header name. The third test changes a stored
 * password on the server and expects the saved login to be dropped at the next launch. A new Host
 * on the same server origin stands for the next app start.
 */
package com.lorvatro.englishschools.ui.user.login

import android.widget.EditText
import com.lorvatro.englishschools.host.Host
import com.lorvatro.englishschools.host.HostTest
import com.lorvatro.englishschools.ui.home.HomeActivity
import com.lorvatro.englishschools.ui.home.school_management.SchoolManagementActivity
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginFlowTest : HostTest() {

    /**
     * Shorthand for reading one saved preference of the host's app, used for the logged-user
     * checks below.
     */
    private fun saved(key: String) = SharedPreferenceHelper.getSavedValue(host.app, key)

    @Test
    fun parentIsRefusedOnEmptyAndWrongPasswordThenLandsOnManagementAndIsLoggedInAgainAtNextLaunch() {
        // This tap is not followed by settle(), unlike the later ones, so the password error must
        // already be set when the tap returns.
        launchAsGuest(0).tap("@nav").tap("loginSignOut").type("emailET", "P1001").tap("loginBtn")
        assertNotNull((host.find("passwordET") as EditText).error)
        assertTrue(host.activity is LoginActivity)

        // A wrong password goes to the server, and its mismatch message must show while no logged
        // user is saved.
        host.type("passwordET", "wrong").tap("loginBtn").settle()
        assertTrue(host.screen().contains("The code or email and password do not match our records."))
        assertEquals("", saved("USER_LOGGED"))

        // Only the password is typed again, so the retry relies on the email field keeping P1001
        // after back().
        host.back().type("passwordET", "parent123").tap("loginBtn").settle()
        assertTrue(host.activity is SchoolManagementActivity)
        assertEquals("USER_TYPE_PARENT_STUDENT", saved("USER_TYPE_LOGGED"))
        // The token is kept so the next launch can be shown to replace it.
        val firstToken = SharedPreferenceHelper.getUserData(host.app)!!.access_token

        // This Host stands for a fresh start of the app: a saved parent login now lands on
        // HomeActivity rather than the management screen.
        val next = Host(server.origin()).launch()
        assertTrue(next.activity is HomeActivity)
        assertTrue(next.screen().contains("headerMsg: Sarah Parker"))
        // This reads host.app, not next.app, so it relies on both hosts sharing the stored user; a
        // different token shows the saved login was used to log in again.
        assertTrue(firstToken != SharedPreferenceHelper.getUserData(host.app)!!.access_token)
    }

    @Test
    fun teacherAndAdmissionUserLandOnHomeWithTheirNames() {
        loginAs("T3001", "teacher123", 1)
        assertTrue(host.activity is HomeActivity)
        assertEquals("USER_TYPE_TEACHER", saved("USER_TYPE_LOGGED"))
        assertTrue(host.screen().contains("headerMsg: David Miller"))

        // Signing out needs the confirmation tap on agreeBtn before the nav is opened again to
        // reach the login form.
        host.tap("@nav").tap("loginSignOut").tap("agreeBtn").settle()
        // The admission user logs in by email after picking position 2 in userTypeSpinner, where
        // the parent and teacher logged in with codes.
        host.tap("@nav").tap("loginSignOut").pick("userTypeSpinner", "2")
            .type("emailET", "emma.wilson@example.com").type("passwordET", "admission123").tap("loginBtn").settle()
        assertTrue(host.activity is HomeActivity)
        assertEquals("USER_TYPE_ADMISSION", saved("USER_TYPE_LOGGED"))
        assertTrue(host.screen().contains("headerMsg: Emma Wilson"))
    }

    @Test
    fun aSavedLoginTheServerNoLongerAcceptsIsDroppedAtNextLaunch() {
        loginAs("T3001", "teacher123", 1)
        // The teacher's stored password is changed on the server, so the credentials saved by
        // loginAs no longer match.
        server.store.update("teachers", 1, com.google.gson.JsonObject().apply { addProperty("password", "changed") })

        // The app still opens HomeActivity, but as a guest: nothing is saved as logged, and the
        // header shows the school name instead of a person's.
        val next = Host(server.origin()).launch()
        assertTrue(next.activity is HomeActivity)
        assertEquals("", saved("USER_LOGGED"))
        assertTrue(next.screen().contains("headerMsg: Hillside English School"))
    }
}
