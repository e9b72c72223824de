/*
 * Body of the teacher meetings reply. Every field is nullable, so missing keys become null, and
 * the presenter reads only data and meta.last_page.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.individual_meeting

import com.lorvatro.englishschools.ui.common.response.Pagination
import com.lorvatro.englishschools.ui.home.school_management.parent_meeting.individual.IndividualMeetingResponse

import java.io.Serializable

data class IndividualMeetingTeacherResponse(
        val status: Int?,
        val message: String?,
        val errors: Any?,
        val data: MutableList<IndividualMeetingResponse.Meeting>?,
        val meta: Pagination?
) : Serializable
