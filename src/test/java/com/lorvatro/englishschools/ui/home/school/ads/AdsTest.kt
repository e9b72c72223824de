/*
 * Through the Riverside onboarding path, opens school ads and checks an ad's title and its
 * attachment name. An empty category shows the no-results view.
 */
package com.lorvatro.englishschools.ui.home.school.ads

import com.lorvatro.englishschools.host.HostTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdsTest : HostTest() {
    @Test
    fun riversideShowsItsSchoolAdsAndAnAdsAttachment() {
        host.launch().tap("next1Btn").tap("next2Btn").tap("next3Btn").settle().pick("recyclerView", "2").pick("recyclerView", "0").settle()
        host.tap("School ads").settle()
        assertTrue(host.screen().contains("titleTV: Riverside open evening"))
        host.pick("recyclerView", "0").settle()
        assertTrue(host.screen().contains("linkTV: details-1.pdf"))
        // Category index 4 has no ads, so noResultView is shown in place of the list.
        host.back().pick("categoriesRecyclerView", "4").settle()
        assertTrue(host.screen().contains("noResultView: No results found"))
    }
}
