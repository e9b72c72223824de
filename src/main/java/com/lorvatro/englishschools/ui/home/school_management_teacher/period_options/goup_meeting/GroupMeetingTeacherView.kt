/*
 * Adds to the base view the callback that receives one page of group meetings and the last page
 * number.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.goup_meeting

import com.lorvatro.englishschools.base.BaseView
import com.lorvatro.englishschools.ui.home.school_management.parent_meeting.group.GroupMeetingResponse

interface GroupMeetingTeacherView:BaseView {
    fun showGroupMeeting(data: List<GroupMeetingResponse.Data>, last: Int)
}
