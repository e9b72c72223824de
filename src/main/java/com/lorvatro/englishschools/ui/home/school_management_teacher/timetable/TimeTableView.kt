package com.lorvatro.englishschools.ui.home.school_management_teacher.timetable

import com.lorvatro.englishschools.base.BaseView
import com.lorvatro.englishschools.ui.common.response.IdName

import java.text.ParseException

/**
 * Interface representing a View in a model view presenter (MVP) pattern.
 * This Will be used in the presenter to communicate with view.
 */

interface TimeTableView : BaseView {
    /**
     * Outer keys are dates, inner keys periods; the presenter does not catch ParseException.
     */
    @Throws(ParseException::class)
    fun showTimeTables(response: Map<String, Map<String, List<TimeTableResponse.Period>>>)

    /**
     * periodPosition is the value given to getTeacherGroups.
     */
    fun showGroups(response: List<IdName>, periodPosition: Int)
}
