/*
 * Adds the one callback that receives the presenter's loaded list, which the presenter only sends
 * when it is non-empty.
 */
package com.lorvatro.englishschools.ui.home.admission.questions_answers

import com.lorvatro.englishschools.base.BaseView
import com.lorvatro.englishschools.ui.common.response.QuestionAnswer

interface QuestionsAnswersView: BaseView{
    fun showResult(response: List<QuestionAnswer>)
}
