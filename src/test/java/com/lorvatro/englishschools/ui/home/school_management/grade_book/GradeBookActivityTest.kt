/*
 * Opens the parent's grade book tile. It checks that the expandable list has 3 groups, one of them
 * Mathematics.
 */
package com.lorvatro.englishschools.ui.home.school_management.grade_book

import com.lorvatro.englishschools.host.HostTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GradeBookActivityTest : HostTest() {

    @Test
    fun gradeBookShowsEachSubject() {
        openAsParent(4)
        assertTrue(host.screen().contains("expandableListView: [list of 3]"))
        assertTrue(host.screen().contains("subjectNameTV: Mathematics"))
    }
}
