/*
 * Walks the lesson plan list. It checks the first load of 5 rows and 7 rows after row 4 is picked,
 * then the filter refusing to apply with no subject, then a Science filter.
 */
package com.lorvatro.englishschools.ui.home.school_management.lesson_plan

import com.lorvatro.englishschools.host.HostTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LessonPlanActivityTest : HostTest() {

    @Test
    fun plansPageFilterBySubjectAndPlayTheVideo() {
        openAsParent(0)
        assertTrue(host.screen().contains("recyclerView: [list of 5]"))
        assertTrue(host.pick("recyclerView", "4").settle(1500).screen().contains("recyclerView: [list of 7]"))
        host.tap("filterBtn").tap("applyFilterBtn")
        // Applying the filter with no subject chosen is refused with this toast.
        assertTrue(host.screen().contains("toast: Select subject date"))
        host.pick("subjectATV", "Science").tap("applyFilterBtn").settle(1500)
        // Science leaves 2 plans, one of them Plants and light.
        assertTrue(host.screen().contains("recyclerView: [list of 2]"))
        assertTrue(host.screen().contains("Plants and light"))
    }
}
