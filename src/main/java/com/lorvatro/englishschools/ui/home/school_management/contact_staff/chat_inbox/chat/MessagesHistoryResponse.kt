/*
 * Data classes model a paged message-history response: an envelope with nullable status fields, a
 * list of message records, and Pagination meta that is declared non-null.
 */
package com.lorvatro.englishschools.ui.home.school_management.contact_staff.chat_inbox.chat

import com.lorvatro.englishschools.ui.common.response.Pagination

data class MessagesHistoryResponse(
	val status: Int?,
	val message: String?,
	val errors: Any?,
	val msg: String?,
	val data: List<Data>?,
	val meta: Pagination
) {
	/**
	 * Each record repeats most fields of CreateChannelResponse.Data but adds its own id and
	 * channelId, and holds both users as Long ids.
	 */
	data class Data(
		val id: Long?,
		val message: String?,
		val type: Int?,
		val from_user: Long?,
		val to_user: Long?,
		val file: SendFileResponse.File?,
		val from_user_notification_channel: String?,
		val to_user_notification_channel: String?,
		val channelId: Long?,
		val created_at: String?
	)
}
