/*
 * Callbacks a screen implements to receive lists: class, year-level and group options as IdName
 * entries, plus new and old parent lists.
 */
package com.lorvatro.englishschools.ui.home.school_management.contact_staff.chat_inbox.teachers_list

import com.lorvatro.englishschools.base.BaseView
import com.lorvatro.englishschools.ui.common.response.IdName

interface ParentsListView : BaseView {

    fun classesSuccess(response: List<IdName>)
    fun yearsLevelSuccess(response: List<IdName>)
    fun groupsSuccess(response: List<IdName>)
    fun newParentsSuccess(data: List<com.lorvatro.englishschools.ui.home.school_management.contact_staff.chat_inbox.teachers_list.ParentsListResponse.Student>)
    /**
     * Old parents come with a nullable lastPage value alongside the data.
     */
    fun oldParentsSuccess(data: List<OldParentsListResponse.Data>, lastPage: Int?)

}
