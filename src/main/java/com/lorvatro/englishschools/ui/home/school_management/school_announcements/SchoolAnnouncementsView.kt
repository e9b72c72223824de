/*
 * Receives one page of announcement rows and the last page number.
 */
package com.lorvatro.englishschools.ui.home.school_management.school_announcements

import com.lorvatro.englishschools.base.BaseView

interface SchoolAnnouncementsView : BaseView {

    fun showResult(response: List<SchoolAnnouncementsResponse.Data>, last: Int)
}
