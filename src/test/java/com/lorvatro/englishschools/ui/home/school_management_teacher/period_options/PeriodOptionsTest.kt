/*
 * Logs in as a teacher, whose school management entry opens PeriodOptionsActivity, then taps each
 * tile in turn and checks which activity opens. The loop relies on back() returning to the grid
 * after each check. A tile whose screen does not return there would make the tiles after it fail.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options

import com.lorvatro.englishschools.host.HostTest
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.incident.IncidentsTeacherActivity
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.homework.HomeworkTeacherActivity
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.pickup_requests.PickupRequestsActivity
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.trips.TripsTeacherActivity
import com.lorvatro.englishschools.ui.home.school_management_teacher.timetable.TimeTableActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PeriodOptionsTest : HostTest() {

    @Test
    fun teacherHomeGridOpensEachTilesScreen() {
        loginAs("T3001", "teacher123", 1).tap("School management system")
        assertTrue(host.activity is PeriodOptionsActivity)
        val tiles = mapOf("Timetable" to TimeTableActivity::class.java, "Home work" to HomeworkTeacherActivity::class.java,
            "Trips" to TripsTeacherActivity::class.java, "Parent pickup requests" to PickupRequestsActivity::class.java,
            "Incidents" to IncidentsTeacherActivity::class.java)
        for ((tile, screen) in tiles) {
            host.tap(tile).settle()
            // The tile label is the assertion message, so a failure names the tile.
            assertEquals(tile, screen, host.activity!!::class.java)
            host.back()
        }
    }
}
