/*
 * Callbacks through which ChatPresenter hands the screen a history page with its last page, a sent
 * message, a new channel or an uploaded file.
 */
package com.lorvatro.englishschools.ui.home.school_management.contact_staff.chat_inbox.chat

import com.lorvatro.englishschools.base.BaseView

interface ChatView : BaseView {

    fun chatMessageHistory(data: List<MessagesHistoryResponse.Data>, lastPage : Int)

    fun sendMessageSuccess(data: MessagesHistoryResponse.Data)

    fun channelCreated(channel: CreateChannelResponse.Channel?)

    fun fileUploadSuccess(data: SendFileResponse.File)

}
