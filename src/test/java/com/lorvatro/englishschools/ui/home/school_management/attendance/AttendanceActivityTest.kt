/*
 * Checks the parent's attendance screen. It shows the absence count and day list, refuses an empty
 * filter with a toast, and for one subject and date lists the absence with its reason and nurse
 * details. A second test has a teacher mark Tom absent, signs out, signs in as the parent, and
 * checks that the count has gone up by one and the absence can be found on that Monday.
 */
package com.lorvatro.englishschools.ui.home.school_management.attendance

import com.lorvatro.englishschools.host.HostTest
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.TimetablePeriod
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters

@RunWith(RobolectricTestRunner::class)
class AttendanceActivityTest : HostTest() {

    @Test
    fun absenceCountDaysFilteredPeriodsAndAbsenceDetails() {
        openAsParent(1)
        // Before any change, Tom has 2 absence days.
        assertTrue(host.screen().contains("absenceDaysTV: 2 Days"))
        assertTrue(host.screen().contains("daysRecyclerView: [list of 5]"))
        host.tap("filterBtn").tap("applyFilterBtn")
        // Applying the filter with no subject and no date is refused with this toast.
        assertTrue(host.screen().contains("toast: Select subject date"))
        // Nothing was filtered, so the filter button opens the dialog again.
        host.back().tap("filterBtn")
        // Tom was absent (ill) in English on Monday 11 March 2024.
        host.pick("subjectATV", "English").tap("dateBtn").pick("@date", "2024-03-11").tap("OK")
            .tap("applyFilterBtn").settle(1500)
        val day = host.screen()
        assertTrue(day.contains("recyclerView: [list of 1]") && day.contains("absentTV: Absent") && day.contains("reasonTV: Illness"))
        // The nurse button opens AttendanceDetailsActivity for the absence that was filtered.
        host.tap("nurseBtn")
        val details = host.screen()
        assertTrue(details.contains("== AttendanceDetailsActivity") && details.contains("titleTV: Absence details"))
        assertTrue(details.contains("descriptionTV: Tom had a high temperature and stayed at home."))
        assertTrue(details.contains("actionTV: The school nurse called home."))
    }

    @Test
    fun theTeachersAbsenceMarkReachesTheParent() {
        // The teacher marks Tom absent in this week's Monday English period (the timetable's week starts on Saturday).
        TimetablePeriod.open(loginAs("T3001", "teacher123", 1).tap("School management system")).tap("Attendance").settle()
        host.pick("expandableListView", "0").tap("absentBtn").tap("submitBtn").settle()
        // Four back steps return to the home screen. Signing out there needs the agree button's
        // confirmation.
        host.back().back().back().back().tap("@nav").tap("loginSignOut").tap("agreeBtn").settle()
        host.tap("@nav").tap("loginSignOut").type("emailET", "P1001").type("passwordET", "parent123").tap("loginBtn").settle()
        host.pick("recyclerView", "1").settle(2000)
        // The teacher's mark raises the count from 2 to 3.
        assertTrue(host.screen().contains("absenceDaysTV: 3 Days"))
        // This is the Monday of the current timetable week. If today is Wednesday 13 March 2024,
        // the previous Saturday is 9 March, and adding 2 days gives 11 March. On a Saturday, the
        // result is that day plus 2.
        val monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.SATURDAY)).plusDays(2)
        host.tap("filterBtn").pick("subjectATV", "English").tap("dateBtn").pick("@date", monday.toString()).tap("OK")
            .tap("applyFilterBtn").settle(1500)
        assertTrue(host.screen().contains("recyclerView: [list of 1]") && host.screen().contains("absentTV: Absent"))
    }
}
