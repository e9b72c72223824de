/*
 * Callbacks through which the presenter delivers a merits page with its last page number and
 * confirms a deletion by list position.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.merits

import com.lorvatro.englishschools.base.BaseView

interface MeritsTeacherView : BaseView {
    fun showHomework(response: List<MeritsTeacherResponse.Data>, last: Int)

    fun deleteHomeworkSuccess(position: Int)
}
