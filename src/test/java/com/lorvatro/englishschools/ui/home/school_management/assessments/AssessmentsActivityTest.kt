/*
 * Opens assessments as a parent and checks that the Mathematics filter replaces the list with that
 * subject's assessments only.
 */
package com.lorvatro.englishschools.ui.home.school_management.assessments

import com.lorvatro.englishschools.host.HostTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AssessmentsActivityTest : HostTest() {

    @Test
    fun assessmentsShowAndFilterBySubject() {
        openAsParent(2)
        assertTrue(host.screen().contains("Spelling test"))
        // After filtering, the spelling test, which belongs to another subject, is gone.
        host.tap("filterBtn").pick("subjectATV", "Mathematics").tap("applyFilterBtn").settle(1500)
        assertTrue(host.screen().contains("Times tables check"))
        assertTrue(!host.screen().contains("Spelling test"))
    }
}
