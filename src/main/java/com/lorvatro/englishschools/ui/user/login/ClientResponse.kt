/*
 * Models a server reply: status code, message texts, untyped errors and an optional id-and-secret
 * data part.
 */
package com.lorvatro.englishschools.ui.user.login

import java.io.Serializable

data class ClientResponse(
    val status: Int?,
    val message: String?,
    val errors: Any?,
    val msg: String?,
    val data: Data?
) : Serializable {
    data class Data(
        val id: String?,
        val secret: String?
    )
}
