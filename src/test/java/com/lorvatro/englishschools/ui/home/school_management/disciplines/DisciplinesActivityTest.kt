/*
 * Opens the parent's disciplines tile and checks its list. The first load shows 5 rows, and after
 * row 4 is picked and the screen settles, the list holds 7.
 */
package com.lorvatro.englishschools.ui.home.school_management.disciplines

import com.lorvatro.englishschools.host.HostTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DisciplinesActivityTest : HostTest() {

    @Test
    fun disciplinesPage() {
        openAsParent(3)
        assertTrue(host.screen().contains("recyclerView: [list of 5]"))
        assertTrue(host.pick("recyclerView", "4").settle(1500).screen().contains("recyclerView: [list of 7]"))
    }
}
