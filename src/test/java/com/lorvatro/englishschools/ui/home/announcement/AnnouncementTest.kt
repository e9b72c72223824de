/*
 * Opens the announcements entry of the guest home list and checks that it shows four
 * announcements, including a known title.
 */
package com.lorvatro.englishschools.ui.home.announcement

import com.lorvatro.englishschools.host.HostTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnnouncementTest : HostTest() {
    @Test
    fun announcementsListTheSchoolsTitles() {
        launchAsGuest(0).pick("recyclerView", "9").settle()
        assertTrue(host.screen().contains("recyclerView: [list of 4]") && host.screen().contains("Winter break starts 20 December"))
    }
}
