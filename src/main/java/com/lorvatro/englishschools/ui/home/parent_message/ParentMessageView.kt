/*
 * Adds to BaseView the callback that receives each fetched page of messages.
 */
package com.lorvatro.englishschools.ui.home.parent_message

import com.lorvatro.englishschools.base.BaseView

interface ParentMessageView : BaseView {
    fun showResult(response: List<ParentMessageResponse>)
}
