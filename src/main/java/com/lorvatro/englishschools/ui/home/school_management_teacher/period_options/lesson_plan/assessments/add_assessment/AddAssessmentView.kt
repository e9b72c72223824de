/*
 * Callback the add-assessment presenter invokes after a 2xx server response.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.assessments.add_assessment

import com.lorvatro.englishschools.base.BaseView

interface AddAssessmentView : BaseView {

    fun addAssessmentSuccess()

}
