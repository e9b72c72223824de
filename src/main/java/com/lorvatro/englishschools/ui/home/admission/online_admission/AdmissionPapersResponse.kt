/*
 * Serializable model of a list of admission papers. Each Data entry pairs an id, a name and an
 * IdName status with a Paper holding an optional attachment and note.
 */
package com.lorvatro.englishschools.ui.home.admission.online_admission

import com.lorvatro.englishschools.ui.common.response.Attachment
import com.lorvatro.englishschools.ui.common.response.IdName
import java.io.Serializable

data class AdmissionPapersResponse(
    val status: Int?,
    val message: String?,
    val errors: Any?,
    val msg: String?,
    val data: List<Data>?
) : Serializable {
    data class Data(
        val id: Long?,
        val name: String?,
        val status: IdName?,
        val paper: Paper?
    ) : Serializable

    data class Paper(val file: Attachment?, val note: String?) : Serializable
}
