/*
 * The presenter gives this contract a non-empty announcement list; its other calls come through
 * BaseView.
 */
package com.lorvatro.englishschools.ui.home.announcement

import com.lorvatro.englishschools.base.BaseView
import com.lorvatro.englishschools.ui.common.response.IdName

interface AnnouncementView : BaseView {
    fun showResult(response: List<IdName>)
}
