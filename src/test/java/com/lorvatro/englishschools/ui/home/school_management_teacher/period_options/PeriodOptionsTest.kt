package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options

import com.lorvatro.englishschools.host.HostTest
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.homework.HomeworkTeacherActivity
import com.lorvatro.englishschools.ui.home.school_management_teacher.timetable.TimeTableActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PeriodOptionsTest : HostTest() {

    @Test
    fun teacherHomeGridOpensTimetableAndHomework() {
        loginAs("T3001", "teacher123", 1).tap("School management system")
        assertTrue(host.activity is PeriodOptionsActivity)
        val home = host.screen()
        for (tile in listOf("Timetable", "Home work", "Trips", "Parent pickup requests", "Incidents")) assertTrue(home, home.contains("titleTV: $tile"))
        host.tap("Timetable").settle()
        assertTrue(host.activity is TimeTableActivity)
        host.back().tap("Home work").settle()
        assertTrue(host.activity is HomeworkTeacherActivity)
    }
}
