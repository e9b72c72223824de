/*
 * Callbacks the presenter calls on the main thread; the list callbacks get only non-empty lists,
 * and success follows a 2xx status.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.individual_meeting.add_individual_meeting

import com.lorvatro.englishschools.base.BaseView
import com.lorvatro.englishschools.ui.common.response.IdName

interface AddIndividualMeetingView: BaseView {


    fun classRoomsSuccess(response: List<IdName>)
    fun daysSuccess(response: List<IdName>)
    fun addIndividualMeetingSuccess()
}
