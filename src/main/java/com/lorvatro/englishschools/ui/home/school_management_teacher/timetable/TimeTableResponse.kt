/*
 * Models the timetable reply for Gson. data is left untyped so that the presenter can rebuild its
 * nested date, period and entry structure, whose entries are Period objects that each carry a
 * Timing.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.timetable

import com.google.gson.annotations.SerializedName
import com.lorvatro.englishschools.ui.common.response.Class
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.common.response.YearLevelResponse

import java.io.Serializable

/**
 *
 * Representation for time table response from server
 *
 */

data class TimeTableResponse(
    val status: Int?,
    val message: String?,
    val errors: Any?,
    val data: Any?
) : Serializable{

    data class Timing(
        val id: Long?,
        val from: String?,
        val to: String?,
        val year_level_id: Long?
    ) : Serializable

    data class Period(
        val subject: IdName?,
        @SerializedName("class")
        val classes: Class?,
        val student_group: IdName?,
        val yearLevel: YearLevelResponse.Data?,
        val timing: Timing?
    ): Serializable
}
