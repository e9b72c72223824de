/*
 * Plain non-data class with status, message and errors, so it gets no generated equals or
 * toString.
 */
package com.lorvatro.englishschools.ui.common.response

class ErrorResponse(
    val status: Int?,
    val message: String?,
    val errors: String?
)
