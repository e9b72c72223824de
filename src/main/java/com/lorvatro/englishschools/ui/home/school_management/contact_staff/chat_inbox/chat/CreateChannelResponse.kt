/*
 * Data classes model the create-channel response. A nullable status, message and errors envelope
 * wraps a Data payload that holds the message text, type, notification channel names, an optional
 * file and a nested Channel.
 */
package com.lorvatro.englishschools.ui.home.school_management.contact_staff.chat_inbox.chat

data class CreateChannelResponse(
	val status: Int?,
	val message: String?,
	val errors: Any?,
	val msg: String?,
	val data: Data?
) {
	data class Data(
		val from_user: String?,
		val to_user: String?,
		val type: Int?,
		val from_user_notification_channel: String?,
		val to_user_notification_channel: String?,
		val file: SendFileResponse.File?,
		val channel: Channel?,
		val message: String?,
		val created_at: String?
	)

	/**
	 * Here from_user and to_user are Long ids, while the Data class above holds them as String.
	 */
	data class Channel(
		val id: Long?,
		val name: String?,
		val from_user: Long?,
		val to_user: Long?
	)
}
