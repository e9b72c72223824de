/*
 * Checks that a parent who logs out from the management screen's drawer ends on the guest home,
 * with the logout toast shown and the saved login value cleared.
 */
package com.lorvatro.englishschools.ui.home

import com.lorvatro.englishschools.host.HostTest
import com.lorvatro.englishschools.ui.home.school_management.SchoolManagementActivity
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LogoutTest : HostTest() {

    @Test
    fun parentLogsOutFromTheManagementDrawerAndIsBackHomeAsGuest() {
        loginAs("P1001", "parent123", 0)
        assertTrue(host.activity is SchoolManagementActivity)

        // agreeBtn answers the prompt that loginSignOut opens, and the last settle gives the
        // logout and the return to HomeActivity time to run.
        host.tap("@nav").tap("loginSignOut").tap("agreeBtn").settle()
        assertTrue(host.activity is HomeActivity)
        val screen = host.screen()
        assertTrue(screen, screen.contains("headerMsg: Hillside English School") && screen.contains("toast: You have been logged out."))
        assertEquals("", SharedPreferenceHelper.getSavedValue(host.app, "USER_LOGGED"))
    }
}
