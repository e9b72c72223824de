/*
 * Checks what the home screen and its drawer offer a guest and a logged-in parent. Each test
 * drives a fresh seeded server and app through HostTest, then matches the "idName: text" lines
 * that Host.screen() prints for the views on screen.
 */
package com.lorvatro.englishschools.ui.home

import com.lorvatro.englishschools.host.HostTest
import com.lorvatro.englishschools.ui.user.login.LoginActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeTest : HostTest() {

    @Test
    fun guestSeesNoManagementInTheDrawerAndTheManagementTileAsksForLogin() {
        launchAsGuest(0).tap("School management system")
        assertTrue(host.screen().contains("msg2TV: Please log in to continue"))
        host.tap("agreeBtn")
        assertTrue(host.activity is LoginActivity)

        // back() closes the login activity, or an open dialog if there is one, and "@nav" taps the
        // toolbar button with no id, which opens the drawer.
        host.back().tap("@nav")
        val screen = host.screen()
        assertTrue(screen, screen.contains("titleTv: School activities") && screen.contains("loginSignOut: Login"))
        assertFalse(screen.contains("titleTv: School management systems") || screen.contains("titleTv: Profile"))
    }

    @Test
    fun parentAtSchoolTwoHasManagementAndProfileButNoActivities() {
        // back() leaves the activity the login opened, so that HomeActivity's grid and drawer can
        // be read.
        loginAs("P1001", "parent123", 0, school = 1).back()
        assertTrue(host.activity is HomeActivity)
        val grid = host.screen()
        assertFalse(grid, grid.contains("School activities") || grid.contains("School ads"))
        host.tap("@nav")
        val drawer = host.screen()
        assertTrue(drawer, drawer.contains("titleTv: School management systems") && drawer.contains("titleTv: Profile")
            && drawer.contains("loginSignOut: Logout"))
        assertFalse(drawer.contains("titleTv: School activities"))
    }
}
