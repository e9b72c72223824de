/*
 * Opens the parent's report card tile. It checks that two report cards are listed, one named
 * Spring term report.
 */
package com.lorvatro.englishschools.ui.home.school_management.report_card

import com.lorvatro.englishschools.host.HostTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReportCardActivityTest : HostTest() {

    @Test
    fun reportCardsOfTheSon() {
        openAsParent(13)
        assertTrue(host.screen().contains("recycler_report_card: [list of 2]"))
        assertTrue(host.screen().contains("tv_file_name: Spring term report"))
    }
}
