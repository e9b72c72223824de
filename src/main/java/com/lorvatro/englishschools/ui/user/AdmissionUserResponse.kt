/*
 * A serializable API reply that carries a status, message and error fields, plus nested data
 * holding an admission user and its tokens. Every field is nullable except the user inside Data.
 */
package com.lorvatro.englishschools.ui.user

import java.io.Serializable

data class AdmissionUserResponse(
    val status: Int?,
    val msg: String?,
    val message: String?,
    val data: Data?,
    val errors: String?,
    val error: String?,
    val error_description: String?,
    val reference_number: Long?
): Serializable {
    data class Data(
        val user: AdmissionUser,
        val token_type: String?,
        val access_token: String?,
        val refresh_token: String?
    ): Serializable

    data class AdmissionUser(
        val id: Long?,
        val code: String?,
        val name: String?,
        val mobile: String?,
        val email: String?,
        val address: String?,
        val parent: Any?,
        val type: Int?,
        val admissions: List<Any>?
    ): Serializable
}
