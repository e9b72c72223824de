/*
 * Holds the reply to an add-grade request: status, messages, errors and the saved grade.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.grades

data class AddGradeResponse(
    val status: Int?,
    val message: String?,
    val errors: Any?,
    val msg: String?,
    val grades: GradesTeacherResponse.Grade?


)
