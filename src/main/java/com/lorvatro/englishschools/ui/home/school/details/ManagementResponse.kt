/*
 * A Serializable record of a nullable id and an Acf holding an untyped img.
 */
package com.lorvatro.englishschools.ui.home.school.details

import java.io.Serializable

data class ManagementResponse(
    val id: Long?,
    val acf: Acf?
) : Serializable {
    data class Acf(
        val img: Any?
    ):Serializable
}
