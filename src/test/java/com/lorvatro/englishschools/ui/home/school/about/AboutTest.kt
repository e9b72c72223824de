/*
 * Checks the about pages in two ways. As a guest, it checks the first about page's HTML and the
 * facilities list. Through the Riverside onboarding path, it checks facilities, which show a
 * clinic, and achievements.
 */
package com.lorvatro.englishschools.ui.home.school.about

import android.webkit.WebView
import com.lorvatro.englishschools.host.HostTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AboutTest : HostTest() {
    @Test
    fun aboutMenuOpensTheSchoolsPagesAndRiversideTheGradesOwn() {
        launchAsGuest(0).tap("About schools").pick("recyclerView", "0").settle()
        val web = host.activity!!.findViewById<WebView>(com.lorvatro.englishschools.R.id.detailsTV)
        // The WebView's text is checked in the HTML last passed to loadDataWithBaseURL, taken from
        // its shadow.
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("every pupil leaves us curious"))
        host.back().tap("Facilities").settle()
        assertTrue(host.screen().contains("titleTV: Swimming pool"))
    }

    @Test
    fun riversideFoundationShowsServicesAndAchievements() {
        // The onboarding taps and list picks select the school whose facilities and achievements
        // are checked below.
        host.launch().tap("next1Btn").tap("next2Btn").tap("next3Btn").settle().pick("recyclerView", "2").pick("recyclerView", "0").settle()
        host.tap("About schools").tap("Facilities").settle()
        assertTrue(host.screen().contains("titleTV: School clinic"))
        host.back().tap("School achievements").settle()
        assertTrue(host.screen().contains("titleTV: National robotics cup"))
    }
}
