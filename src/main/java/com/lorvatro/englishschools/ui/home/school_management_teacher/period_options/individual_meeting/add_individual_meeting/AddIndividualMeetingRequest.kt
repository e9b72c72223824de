/*
 * Payload the presenter builds from its arguments for the addIndividualMeeting call; every field
 * is nullable.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.individual_meeting.add_individual_meeting

data class AddIndividualMeetingRequest(
    val meeting_type:Int?,
    val periodically:Int?,
    val classroom:Long?,
    val from_time:String?,
    val to_time:String?,
    val date:String?,
    val weeklyDays: List<MeetingWeekDay>?
)
