/*
 * Opens the parent's school announcements tile. It checks that three announcements are listed,
 * including the sports day notice.
 */
package com.lorvatro.englishschools.ui.home.school_management.school_announcements

import com.lorvatro.englishschools.host.HostTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SchoolAnnouncementsActivityTest : HostTest() {

    @Test
    fun announcementsOfTheSchool() {
        val s = openAsParent(10).screen()
        assertTrue(s.contains("recyclerView: [list of 3]"))
        assertTrue(s.contains("Sports day is on Friday 14 March"))
    }
}
