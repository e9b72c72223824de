/*
 * Checks that the extra resources tile lists the parent's resources. It then checks that applying
 * a Science filter shows Science items.
 */
package com.lorvatro.englishschools.ui.home.school_management.extra_resources

import com.lorvatro.englishschools.host.HostTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExtraResourcesActivityTest : HostTest() {

    @Test
    fun resourcesFilterBySubject() {
        openAsParent(7)
        assertTrue(host.screen().contains("notesTV: Phonics songs"))
        host.tap("filterBtn").pick("subjectATV", "Science").tap("applyFilterBtn").settle(1500)
        assertTrue(host.screen().contains("notesTV: How seeds grow"))
        // The first unfiltered item must be gone after filtering, which shows the filter replaces
        // the list rather than adding to it.
        assertTrue(!host.screen().contains("Phonics songs"))
    }
}
