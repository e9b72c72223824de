/*
 * Wraps a list of Period items with a status code and messages.
 */
package com.lorvatro.englishschools.ui.common.response

import java.io.Serializable

data class PeriodResponse(
    val status: Int?,
    val message: String?,
    val errors: Any?,
    val msg: String?,
    val data: List<Period>?
) : Serializable
