/*
 * Checks the school management grid. A parent sees 14 tiles and can switch between sons, and each
 * tile's screen loads the son that is chosen. A student sees 9 tiles with no son chips and no
 * Disciplines tile.
 */
package com.lorvatro.englishschools.ui.home.school_management

import com.lorvatro.englishschools.host.HostTest
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SchoolManagementActivityTest : HostTest() {

    @Test
    fun parentGridSwitchesSonsAndEachScreenLoadsTheChosenSon() {
        loginAs("P1001", "parent123", 0)
        assertTrue(host.screen().contains("recyclerView: [list of 14]"))
        // Tile 0 for the first son shows his reading item.
        assertTrue(host.pick("recyclerView", "0").settle(2000).screen().contains("Reading: The Lighthouse Keeper"))
        // Tapping Sam switches the chosen son, so tile 0 now loads Sam's items and none of the
        // first son's.
        host.back().tap("Sam").pick("recyclerView", "0").settle(2000)
        assertTrue(host.screen().contains("titleTV: Letters and sounds"))
        assertFalse(host.screen().contains("Lighthouse"))
    }

    @Test
    fun studentGridHasNineTilesWithoutSonChips() {
        loginAs("S2001", "student123", 0)
        val screen = host.screen()
        assertTrue(screen.contains("recyclerView: [list of 9]"))
        // The student grid has neither the sons list nor the Disciplines tile.
        assertFalse(screen.contains("sonsRecyclerView") || screen.contains("Disciplines"))
    }
}
