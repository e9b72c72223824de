/*
 * Holds one editable weekday meeting slot: day and classroom ids plus from and to date strings.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.individual_meeting.add_individual_meeting

import java.io.Serializable

data class MeetingWeekDay (
    val id : Long? ,
    var day : Long? ,
    var from_time : String? ,
    var to_time : String?,
    var classroom : Long? ,
): Serializable
