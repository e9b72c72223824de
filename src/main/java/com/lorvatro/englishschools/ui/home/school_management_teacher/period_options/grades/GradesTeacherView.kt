/*
 * Callbacks through which a view receives the loaded gradebook and learns that a grade edit
 * succeeded, or gets a new grade with the ids that place it.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.grades

import com.lorvatro.englishschools.base.BaseView

interface GradesTeacherView:BaseView {

    fun showGrades(response: GradesTeacherResponse.Data)
    fun editGradesSuccess()


    fun addGradesSuccess(
        response: GradesTeacherResponse.Grade,
        currentStudentId: Long?,
        currentGradeBookId: Long?,
        currentColumnId: Long?
    )

}
