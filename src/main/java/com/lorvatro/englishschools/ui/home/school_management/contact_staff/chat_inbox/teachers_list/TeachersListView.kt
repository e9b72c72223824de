/*
 * Contract for the teachers-list screen: one callback receives the fetched teacher rows, the other
 * signals a failed fetch.
 */
package com.lorvatro.englishschools.ui.home.school_management.contact_staff.chat_inbox.teachers_list

import com.lorvatro.englishschools.base.BaseView

interface TeachersListView : BaseView {

    fun teachersListFetchSuccess(response: List<TeachersListResponse.Data>)
    fun teachersListFetchFailed()
}
