/*
 * Walks the guest sections one after another: a students-parents page, whose HTML is checked, the
 * teaching staff and vacancies, and the school fees list with nine entries. Back steps return to
 * the menu between sections.
 */
package com.lorvatro.englishschools.ui.home.school.details

import android.webkit.WebView
import com.lorvatro.englishschools.host.HostTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DetailsTest : HostTest() {
    @Test
    fun sectionListsOpenTheirPagesWithFeesAndStaff() {
        launchAsGuest(0).tap("Students parents").pick("recyclerView", "0").settle()
        val web = host.activity!!.findViewById<WebView>(com.lorvatro.englishschools.R.id.detailsTV)
        // The page text is read from the HTML last passed to the WebView.
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("chess, robotics"))
        // Two back steps leave the page and its list to reach the home menu again.
        host.back().back().tap("Teaching staff").pick("recyclerView", "2").settle()
        assertTrue(host.screen().contains("nameTV: Helen Carter") && host.screen().contains("subjectTV: Head of English"))
        host.back().pick("recyclerView", "1").settle()
        assertTrue(host.screen().contains("vacanciesTV: We are hiring a maths teacher"))
        host.back().back().tap("Admission").tap("School fees").settle()
        // Fees are listed in nine rows, one of which names Zone B.
        assertTrue(host.screen().contains("schoolFeesRecyclerView: [list of 9]") && host.screen().contains("bodyTV: Zone B"))
    }
}
