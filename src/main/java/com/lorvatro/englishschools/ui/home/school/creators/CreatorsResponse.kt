/*
 * Holds one creator record with all fields nullable, and is Serializable so it can travel as an
 * Intent extra.
 */
package com.lorvatro.englishschools.ui.home.school.creators

import java.io.Serializable

data class CreatorsResponse(
	val id: Long?,
	val title: String?,
	val content: String?,
	val project_name: String?,
	val cover: Cover?,
	val grade: String?,
 	val gallery: List<String?>?
):Serializable	{
	data class Cover(val url: Any?):Serializable
}
