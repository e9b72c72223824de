/*
 * Screen callbacks driven by the presenter. showIndividualMeeting receives one page of meetings
 * plus the last page number, which falls back to 1 when absent.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.individual_meeting

import com.lorvatro.englishschools.base.BaseView
import com.lorvatro.englishschools.ui.home.school_management.parent_meeting.individual.IndividualMeetingResponse

interface IndividualMeetingTeacherView : BaseView {
    fun showIndividualMeeting(response: MutableList<IndividualMeetingResponse.Meeting>, last: Int)
    fun addIndividualMeeting(type: Long, periodically: String)

}
