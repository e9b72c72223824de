/*
 * Callbacks that ActivitiesPresenter calls on the main thread to deliver an activity list, one
 * activity's details, or the categories.
 */
package com.lorvatro.englishschools.ui.home.school.activities

import com.lorvatro.englishschools.base.BaseView
import com.lorvatro.englishschools.ui.home.school.news.NewsCategoriesResponse

interface ActivitiesView : BaseView {
    fun showResult(response: List<ActivitiesResponse>)

    fun showDetails(response: ActivitiesResponse)

    fun showCategories(response: ArrayList<NewsCategoriesResponse>)
}
