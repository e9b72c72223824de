/*
 * Callbacks the incidents presenter uses to hand results to the screen: a page of incidents with
 * the last page number, plus the year-level, class and student lists used for filtering.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.incident

import com.lorvatro.englishschools.base.BaseView
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.home.school_management.disciplines.DisciplinesResponse

interface IncidentsTeacherView : BaseView {
    fun showIncidents(response: List<DisciplinesResponse.Data>, lastPage: Int)
    fun yearsLevelSuccess(response: List<IdName>)
    fun classesSuccess(response: List<IdName>)
    fun showStudents(response: List<IdName>)
}
