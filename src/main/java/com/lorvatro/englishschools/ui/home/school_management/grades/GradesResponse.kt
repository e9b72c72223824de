/*
 * Holds the grades reply: a status, a message, errors and a list of entries. All fields are
 * nullable and Serializable.
 */
package com.lorvatro.englishschools.ui.home.school_management.grades

import java.io.Serializable

data class GradesResponse(
    val status: Int?,
    val message: String?,
    val errors: Any?,
    val data: List<Data>?
) : Serializable {

    data class Data(
        val id: Long?,
        val name: String?,
        val logo:String?,
        val website:String?
    ) : Serializable {
        /**
         * A null name turns into an empty string, so an entry shown as text shows only its name.
         */
        override fun toString(): String {
            return name ?: ""
        }
    }
}
