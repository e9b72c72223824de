/*
 * Models a weekly plan reply: status, message, errors, a list of plan entries, a day value and
 * pagination, every field nullable and the whole reply Serializable.
 */
package com.lorvatro.englishschools.ui.home.school_management.weekly_plan

import com.lorvatro.englishschools.ui.common.response.Attachment
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.common.response.Pagination
import java.io.Serializable

data class WeeklyPlanResponse(

	val status: Int?,

	val message: String?,

	val errors: Any?,

	val data: List<Data>?,

	val day: Int?,

	val meta: Pagination?,

	): Serializable
{

	// One plan entry; from and to are kept as unparsed strings.
	data class Data(
		val id: Long?,

		val title: String?,

		val objective: String?,

		val hyper_link: String?,

		val from: String?,

		val to: String?,

		val attachments: List<Attachment>?,

		val subject: IdName?

	) : Serializable

}
