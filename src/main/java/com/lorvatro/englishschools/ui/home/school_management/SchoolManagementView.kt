/*
 * Declares the view contract the school management presenter drives, adding showResult to
 * BaseView.
 */
package com.lorvatro.englishschools.ui.home.school_management

import com.lorvatro.englishschools.base.BaseView

interface SchoolManagementView : BaseView {

    fun showResult()
}
