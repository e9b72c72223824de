package com.lorvatro.englishschools.ui.home.school_management.merit

import com.lorvatro.englishschools.host.HostTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MeritActivityTest : HostTest() {
    /** The parent's grid tile at [tile], for the first son (Tom). */
    private fun open(tile: Int) = loginAs("P1001", "parent123", 0).pick("recyclerView", tile.toString()).settle(2000)

    @Test
    fun countsMedalsAndCertificates() {
        val s = open(8).screen()
        assertTrue(s.contains("meritsCountTV: Mark + 2"))
        assertTrue(s.contains("certificatesTV: Certificates: 1"))
        assertTrue(s.contains("recyclerView: [list of 4]"))
    }
}
