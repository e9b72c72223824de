/*
 * Checks password changes for a parent and a teacher; change fills the old password, then the new
 * one twice, and sends. In the parent case a wrong old password shows the server's error first,
 * and the second attempt succeeds. The new password must then be saved both on the server and in
 * preferences. A fresh Host shows that the next start logs in with it.
 */
package com.lorvatro.englishschools.ui.user.change_password

import com.lorvatro.englishschools.host.Host
import com.lorvatro.englishschools.host.HostTest
import com.lorvatro.englishschools.ui.home.HomeActivity
import com.lorvatro.englishschools.ui.user.ProfileActivity
import com.lorvatro.englishschools.ui.user.login.profile.ProfileTeacherActivity
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import schoolstub.Store

@RunWith(RobolectricTestRunner::class)
class ChangePasswordTest : HostTest() {

    private fun change(old: String, new: String) =
        host.type("oldPasswordET", old).type("newPasswordET", new).type("confirmPasswordET", new).tap("sendBtn").settle()

    @Test
    fun parentChangesPasswordFromProfileAndTheNextLaunchLogsInWithIt() {
        loginAs("P1001", "parent123", 0).tap("@nav").tap("Profile").tap("passwordLayout")
        change("wrong-old", "garden42")
        assertTrue(host.screen().contains("The old password is incorrect."))
        host.back()
        change("parent123", "garden42")
        assertTrue(host.activity is ChangePasswordSuccessActivity)
        host.tap("continueBtn")
        assertTrue(host.activity is ProfileActivity)
        assertEquals("garden42", Store.text(server.store.find("users", 1), "password"))
        // The saved password has to change too, or the next start's automatic login would still
        // use the old one.
        assertEquals("garden42", SharedPreferenceHelper.getSavedValue(host.app, "LOGGED_PASSWORD"))

        // The next start logs in again with the saved password and stays logged in.
        host = Host(server.origin()).launch().settle(4000)
        assertTrue(host.activity is HomeActivity)
        assertEquals("true", SharedPreferenceHelper.getSavedValue(host.app, "USER_LOGGED"))
    }

    @Test
    fun teacherChangesPasswordFromTeacherProfile() {
        loginAs("T3001", "teacher123", 1).tap("@nav").tap("Profile")
        assertTrue(host.activity is ProfileTeacherActivity)
        host.tap("changePasswordBtn")
        change("teacher123", "chalk2024")
        host.tap("continueBtn")
        assertTrue(host.activity is ProfileTeacherActivity)
        // The teacher's password is stored in the teachers table, not in users.
        assertEquals("chalk2024", Store.text(server.store.find("teachers", 1), "password"))
    }
}
