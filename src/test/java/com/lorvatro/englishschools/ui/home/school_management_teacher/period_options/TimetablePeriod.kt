package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options

import com.lorvatro.englishschools.host.Host

/**
 * Opens a period's options grid from the teacher's home as the teacher does: the timetable,
 * Monday, then Monday's 08:00 English period of class 3B or (group) its 10:45 period of the
 * reading group.
 */
object TimetablePeriod {
    fun open(host: Host, group: Boolean = false): Host =
        host.tap("Timetable").settle().pick("daysRecyclerView", "2").tap(if (group) "10:45 To 11:30" else "08:00 To 08:45").settle()
}
