/*
 * Callbacks for delivering a news list, one item's details, or the news categories.
 */
package com.lorvatro.englishschools.ui.home.school.news

import com.lorvatro.englishschools.base.BaseView

interface NewsView : BaseView {
    fun showResult(response : List<NewsResponse>)
    fun showNewDetails(response : NewsResponse)
    fun showCategoriesResult(response : ArrayList<NewsCategoriesResponse>)
}
