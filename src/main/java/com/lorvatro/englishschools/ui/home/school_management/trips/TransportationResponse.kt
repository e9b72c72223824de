/*
 * Models a paged transportation reply with status, message, errors, a list of dated entries with
 * optional notes, and pagination.
 */
package com.lorvatro.englishschools.ui.home.school_management.trips

import com.lorvatro.englishschools.ui.common.response.Pagination
import java.io.Serializable

data class TransportationResponse(val status: Int?, val message: String?, val errors: Any?, val data: List<Data>?, val meta: Pagination?) : Serializable {
    data class Data(val id: Long?, val date: String?, val note: String?) : Serializable
}
