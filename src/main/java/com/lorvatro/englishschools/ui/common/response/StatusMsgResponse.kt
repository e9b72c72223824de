/*
 * Holds a response status code with message and error text; every field may be null.
 */
package com.lorvatro.englishschools.ui.common.response

data class StatusMsgResponse(val status: Int?, val msg: String?, val message: String?, val errors: String?)
