/*
 * Checks that the profile opened from the navigation shows the logged-in user's own data. A parent
 * (type 0) gets ProfileActivity with phone, email and children's grades; a teacher (type 1) gets
 * ProfileTeacherActivity with editable fields.
 */
package com.lorvatro.englishschools.ui.user

import com.lorvatro.englishschools.host.HostTest
import com.lorvatro.englishschools.ui.user.login.profile.ProfileTeacherActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProfileTest : HostTest() {

    @Test
    fun parentProfileShowsTheLoggedInParentsDataAndSons() {
        loginAs("P1001", "parent123", 0).tap("@nav").tap("Profile")
        assertTrue(host.activity is ProfileActivity)
        val parent = host.screen()
        // Each expected line is also its own assertion message, so a failure names the missing
        // line.
        for (line in listOf("userNameTV: Sarah Parker", "phoneTV: +1 555 0201", "emailTV: sarah.parker@example.com",
                "educationalLevelTV: •   Grade 3 (Primary) / •   Grade 1 (Primary)")) assertTrue(line, parent.contains(line))
    }

    @Test
    fun teacherProfileShowsTheLoggedInTeachersData() {
        loginAs("T3001", "teacher123", 1).tap("@nav").tap("Profile")
        assertTrue(host.activity is ProfileTeacherActivity)
        val teacher = host.screen()
        for (line in listOf("userNameTV: David Miller", "nameET: David Miller", "phoneET: +1 555 0401",
                "emailET: david.miller@example.com")) assertTrue(line, teacher.contains(line))
    }
}
