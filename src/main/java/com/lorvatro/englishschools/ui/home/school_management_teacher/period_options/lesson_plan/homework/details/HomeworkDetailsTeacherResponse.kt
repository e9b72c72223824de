/*
 * Models the homework-details reply: status, message, errors, paging meta and a Data payload. The
 * payload groups homework entries into pending, reviewed and notSend lists, each item reusing
 * HomeWorkResponse.Data.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.homework.details

import com.lorvatro.englishschools.ui.common.response.Pagination
import com.lorvatro.englishschools.ui.home.school_management.home_work.HomeWorkResponse
import java.io.Serializable

data class HomeworkDetailsTeacherResponse(val status:Int?,
                                val message:String?,
                                val errors:Any?,
                                val data:Data?,
                                val meta: Pagination?):Serializable{
    /**
     * Any list or item may be null. The presenter hands the whole Data to the view only when it is
     * non-null.
     */
    data class Data(val pending:List<HomeWorkResponse.Data?>?,
                     val reviewed:List<HomeWorkResponse.Data?>?,
                     val notSend:List<HomeWorkResponse.Data?>?):Serializable
}
