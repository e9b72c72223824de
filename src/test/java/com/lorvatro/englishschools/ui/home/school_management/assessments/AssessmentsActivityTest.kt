package com.lorvatro.englishschools.ui.home.school_management.assessments

import com.lorvatro.englishschools.host.HostTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AssessmentsActivityTest : HostTest() {
    /** The parent's grid tile at [tile], for the first son (Tom). */
    private fun open(tile: Int) = loginAs("P1001", "parent123", 0).pick("recyclerView", tile.toString()).settle(2000)

    @Test
    fun assessmentsShowAndFilterBySubject() {
        open(2)
        assertTrue(host.screen().contains("Spelling test"))
        host.tap("filterBtn").pick("subjectATV", "Mathematics").tap("applyFilterBtn").settle(1500)
        assertTrue(host.screen().contains("Times tables check"))
        assertTrue(!host.screen().contains("Spelling test"))
    }
}
