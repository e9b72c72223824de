/*
 * Models a server reply holding a status, a message, errors, one page of pickup requests and
 * pagination metadata, all nullable and Serializable.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.pickup_requests

import com.lorvatro.englishschools.ui.common.response.Pagination
import com.lorvatro.englishschools.ui.user.UserResponse
import java.io.Serializable

data class PickupRequestsResponse(
        val status: Int?,
        val message: String?,
        val errors: Any?,
        val data: List<Data>?,
        val meta: Pagination?
):Serializable{
    /**
     * One pickup request; admin_note is its only var, so it can be reassigned after parsing.
     */
    data class Data(
            val id:Long?,
            val note:String?,
            val date:String?,
            var admin_note:String?,
            val student: UserResponse.Student?):Serializable
}
