/*
 * Lets the presenter hand the fetched creators list to the screen.
 */
package com.lorvatro.englishschools.ui.home.school.creators

import com.lorvatro.englishschools.base.BaseView

interface CreatorsView: BaseView {
    fun showResult(response: List<CreatorsResponse>)
}
