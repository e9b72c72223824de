/*
 * Receives a homework screen's loaded data: records with an Int named last, subject choices, and
 * an uploaded attachment paired with a list position.
 */
package com.lorvatro.englishschools.ui.home.school_management.home_work

import com.lorvatro.englishschools.base.BaseView
import com.lorvatro.englishschools.ui.common.response.Attachment
import com.lorvatro.englishschools.ui.common.response.IdName

interface HomeWorkView : BaseView {

    fun showResult(response: List<HomeWorkResponse.Data>, last: Int)
    fun showSubjects(response: List<IdName>)
    fun uploadHomeworkSuccess(attachment: Attachment, position: Int)
}
