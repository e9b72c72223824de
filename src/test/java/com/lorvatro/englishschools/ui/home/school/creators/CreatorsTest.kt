/*
 * Through the Riverside onboarding path, opens the creators list and checks one project's details.
 * It then opens the creator at row 1 and checks that creator's name and grade.
 */
package com.lorvatro.englishschools.ui.home.school.creators

import com.lorvatro.englishschools.host.HostTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CreatorsTest : HostTest() {
    @Test
    fun riversideCreatorsListAndACreatorsDetails() {
        host.launch().tap("next1Btn").tap("next2Btn").tap("next3Btn").settle().pick("recyclerView", "2").pick("recyclerView", "0").settle()
        host.tap("About schools").tap("Creators").settle()
        assertTrue(host.screen().contains("detailsTV: Weather station"))
        // Row 1 opens CreatorDetailsActivity, not the list's own details.
        host.pick("recyclerView", "1").settle()
        assertTrue(host.activity is CreatorDetailsActivity)
        assertTrue(host.screen().contains("nameTV: Omar Hassan") && host.screen().contains("gradeTV: Grade 10"))
    }
}
