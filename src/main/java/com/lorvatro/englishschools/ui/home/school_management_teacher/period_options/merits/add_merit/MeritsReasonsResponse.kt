/*
 * Holds the server's reply to a merit-reasons request: status, messages, errors and an optional
 * list of Reason items, and it can be serialized.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.merits.add_merit

import com.lorvatro.englishschools.ui.common.response.Reason

import java.io.Serializable

data class MeritsReasonsResponse(
    val status: Int?,
    val message: String?,
    val errors: Any?,
    val msg: String?,
    val data: List<Reason>?
): Serializable
