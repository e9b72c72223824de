/*
 * Models a paged reply that lists extra resource entries along with status fields and pagination
 * metadata. Every field is nullable, and both types are Serializable.
 */
package com.lorvatro.englishschools.ui.home.school_management.extra_resources

import com.lorvatro.englishschools.ui.common.response.Attachment
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.common.response.Pagination

import java.io.Serializable

data class ExtraResourcesResponse(
	val status: Int?,
	val message: String?,
	val errors: Any?,
	val data: List<Data?>?,
	val day: Int?,
	val meta: Pagination?
) : Serializable {
	/**
	 * One resource entry. Attachments cannot hold null elements, but videos may.
	 */
	data class Data(
		val id: Long?,
		val note: String?,
		val hyper_link: String?,
		val date: String?,
		val attachments: List<Attachment>?,
		val subject: IdName?,
		val videos: List<Attachment?>?
	) : Serializable
}
