/*
 * Defines the display calls the exams presenter makes with loaded exam entries or subjects; its
 * other view calls come from BaseView.
 */
package com.lorvatro.englishschools.ui.home.school_management.exams

import com.lorvatro.englishschools.base.BaseView
import com.lorvatro.englishschools.ui.common.response.IdName

interface ExamsView : BaseView {
    fun showResult(response: List<ExamsResponse.Data>)
    fun showSubjects(response: List<IdName>)

}
