/*
 * Marks attendance for one student in a class period and in a group period, both reached through
 * TimetablePeriod. It checks the saved status code in period_attendance and the status shown once
 * submitted.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.attendance

import com.lorvatro.englishschools.host.HostTest
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.TimetablePeriod
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AttendanceTeacherTest : HostTest() {

    /**
     * codeOf returns the attendance code id stored for a student and period. Because first has no
     * default, it throws if no such row exists.
     */
    private fun codeOf(studentId: Int, period: Int) = server.store.all("period_attendance")
        .first { it["student_id"].asInt == studentId && it["period"].asInt == period }["attendance_hw_code"].asJsonObject["id"].asInt

    @Test
    fun classPeriodStatusIsSavedAndShownOnReload() {
        TimetablePeriod.open(loginAs("T3001", "teacher123", 1).tap("School management system"))
        host.tap("Attendance").settle()
        assertTrue(host.screen().contains("Students (7)"))
        // Ben Carter has no attendance yet: the status picked for him must still be sent.
        host.pick("expandableListView", "2").tap("absentBtn").tap("submitBtn").settle()
        // Ben Carter, picked at index 2, is student 12. Absent must be stored as code 2 for period
        // 2.
        assertEquals(2, codeOf(12, 2))
        assertTrue(host.screen().contains("studentNameTV: Ben Carter\n  selectedStatusTV: Absent"))
    }

    @Test
    fun groupPeriodSavesAndReloadsWithoutAClass() {
        TimetablePeriod.open(loginAs("T3001", "teacher123", 1).tap("School management system"), group = true)
        host.tap("Attendance").settle()
        // The group period lists 3 students, against 7 in the class period.
        assertTrue(host.screen().contains("Students (3)"))
        host.pick("expandableListView", "0").tap("lateBtn").tap("submitBtn").settle()
        // Tom Parker, student 1, is marked Late in the group period, which is stored as code 3 for
        // period 5.
        assertEquals(3, codeOf(1, 5))
        assertTrue(host.screen().contains("studentNameTV: Tom Parker\n  selectedStatusTV: Late"))
    }
}
