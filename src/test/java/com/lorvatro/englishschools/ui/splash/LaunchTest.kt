/*
 * Covers the first launch: three onboarding pages lead to ChooseSchoolActivity, and choosing a
 * school saves it and opens HomeActivity as a guest. A school that has grades goes through
 * ChooseGradeActivity first and saves the chosen grade. A fresh Host against the same server then
 * starts straight on the home screen.
 */
package com.lorvatro.englishschools.ui.splash

import com.lorvatro.englishschools.host.Host
import com.lorvatro.englishschools.host.HostTest
import com.lorvatro.englishschools.ui.home.HomeActivity
import com.lorvatro.englishschools.ui.home.school.choose_school.ChooseGradeActivity
import com.lorvatro.englishschools.ui.home.school.choose_school.ChooseSchoolActivity
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LaunchTest : HostTest() {

    @Test
    fun firstLaunchOnboardsChoosesASchoolAndLandsHomeAsGuest() {
        // next1Btn to next3Btn step through the onboarding pages in order.
        host.launch().tap("next1Btn").tap("next2Btn").tap("next3Btn").settle()
        assertTrue(host.activity is ChooseSchoolActivity)
        host.pick("recyclerView", "0").settle()
        assertTrue(host.activity is HomeActivity)
        assertEquals("Hillside English School", SharedPreferenceHelper.getSchoolName(host.app))
        assertTrue(host.screen().contains("headerMsg: Hillside English School"))
    }

    @Test
    fun gradedSchoolGoesThroughChooseGradeAndTheNextLaunchGoesStraightHome() {
        // The school at position 2 is one that asks for a grade.
        host.launch().tap("next1Btn").tap("next2Btn").tap("next3Btn").settle().pick("recyclerView", "2")
        assertTrue(host.activity is ChooseGradeActivity)
        host.pick("recyclerView", "0").settle()
        assertTrue(host.activity is HomeActivity)
        assertEquals("4", SharedPreferenceHelper.getSavedValue(host.app, "SELECTED_GRADE"))
        // grade "4" of school 9 swaps students-parents for the parents message tile
        val home = host.screen()
        assertTrue(home, home.contains("headerMsg: Riverside Academy") && home.contains("titleTV: Parents message"))

        // A second Host on the same server origin stands for the next start of the app, which must
        // skip onboarding and the school choice.
        val next = Host(server.origin()).launch()
        assertTrue(next.activity is HomeActivity)
        assertTrue(next.screen().contains("headerMsg: Riverside Academy"))
    }
}
