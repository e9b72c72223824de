/*
 * Screen contract: the BaseView callbacks plus showResult, which receives the fetched creator.
 */
package com.lorvatro.englishschools.ui.home.school.creators

import com.lorvatro.englishschools.base.BaseView

interface CreatorDetailsView : BaseView {

    fun showResult(response: CreatorsResponse)

}
