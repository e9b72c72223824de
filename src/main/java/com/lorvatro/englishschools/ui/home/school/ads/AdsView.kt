/*
 * Declares the callbacks AdsPresenter uses to deliver ad lists and categories, beside the progress
 * and error methods of BaseView.
 */
package com.lorvatro.englishschools.ui.home.school.ads

import com.lorvatro.englishschools.base.BaseView
import com.lorvatro.englishschools.ui.home.school.news.NewsCategoriesResponse
import java.util.ArrayList

interface AdsView : BaseView {
    fun showResult(response: List<AdsResponse>)
    fun showAdsResult(response: List<SchoolAdsResponse>)
    fun showCategoriesResult(response: ArrayList<NewsCategoriesResponse>)
}
