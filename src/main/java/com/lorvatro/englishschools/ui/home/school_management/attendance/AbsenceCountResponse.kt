/*
 * Parsed reply with status, message and untyped errors, plus a nullable block holding one count.
 */
package com.lorvatro.englishschools.ui.home.school_management.attendance

import java.io.Serializable

data class AbsenceCountResponse(

    val status: Int?,
    val message: String?,
    val errors: Any?,
    val data: Data?

) : Serializable {

    data class Data(
        val count: Int?
    ) : Serializable
}
