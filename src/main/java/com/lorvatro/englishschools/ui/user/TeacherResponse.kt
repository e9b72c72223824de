/*
 * Response models for a teacher request: top-level status and error fields plus an optional Data
 * holding the teacher record and tokens, all Serializable.
 */
package com.lorvatro.englishschools.ui.user

import java.io.Serializable

data class TeacherResponse(
        val status: Int?,
        val msg: String?,
        val message: String?,
        val data: Data?,
        val errors: String?,
        val error: String?,
        val error_description: String?) : Serializable {

    /**
     * Unlike the other fields, teacher is non-nullable, so a payload lacking it leaves no null
     * check here.
     */
    data class Data(val teacher: Teacher, val token_type: String?, val access_token: String?, val refresh_token: String?) : Serializable

    data class Teacher(val id: Long?, val user_id: Long?, val name: String?, val phone: String?, val sn: String?, val email: String?, val periods_load: Double?,
                       val school: UserResponse.School?) : Serializable
}
