/*
 * Contract the presenter drives: it fills the student, reason and colored group pickers and
 * signals when an add or edit succeeds.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.merits.add_merit

import com.lorvatro.englishschools.base.BaseView
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.common.response.Reason

interface AddMeritView : BaseView {

    fun showStudents(response : List<IdName>?)

    fun showMeritsReasons(response : List<Reason>)

    fun showColoredGroups(response : List<IdName>?)

    fun addMeritSuccess()
}
