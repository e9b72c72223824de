package com.lorvatro.englishschools.ui.home.school_management.disciplines

import com.lorvatro.englishschools.host.HostTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DisciplinesActivityTest : HostTest() {
    /** The parent's grid tile at [tile], for the first son (Tom). */
    private fun open(tile: Int) = loginAs("P1001", "parent123", 0).pick("recyclerView", tile.toString()).settle(2000)

    @Test
    fun disciplinesPage() {
        open(3)
        assertTrue(host.screen().contains("recyclerView: [list of 5]"))
        assertTrue(host.pick("recyclerView", "4").settle(1500).screen().contains("recyclerView: [list of 7]"))
    }
}
