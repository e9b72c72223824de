/*
 * A parent changes the email from the profile: a badly formed address is refused, a valid one
 * shows the success toast, the profile then shows it, and user 1 in the stub store holds it.
 */
package com.lorvatro.englishschools.ui.user.change_email

import com.lorvatro.englishschools.host.HostTest
import com.lorvatro.englishschools.ui.user.ProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import schoolstub.Store

@RunWith(RobolectricTestRunner::class)
class ChangeEmailTest : HostTest() {

    @Test
    fun parentChangesEmailAndTheProfileShowsIt() {
        // Through contact us first: a website screen there changes the saved base URL.
        loginAs("P1001", "parent123", 0).tap("@nav").tap("Settings").tap("Contact us").settle().back()
            .tap("Profile").tap("emailLayout")
        // An address without @ triggers the format error.
        host.type("et_email", "sarah.at.example").tap("bt_save")
        assertTrue(host.screen().contains("Wrong email format"))
        // back dismisses the error before the valid address is typed.
        host.back().type("et_email", "sarah.new@example.com").tap("bt_save").settle()
        assertTrue(host.screen().contains("toast: Your profile has been updated."))
        // back returns to the profile, which must now show the new email.
        host.back()
        assertTrue(host.activity is ProfileActivity)
        assertTrue(host.screen().contains("emailTV: sarah.new@example.com"))
        assertEquals("sarah.new@example.com", Store.text(server.store.find("users", 1), "email"))
    }
}
