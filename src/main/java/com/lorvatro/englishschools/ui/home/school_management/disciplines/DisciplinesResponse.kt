/*
 * Holds the shape of a paged list of discipline records: a status, message and errors, plus a list
 * of Data entries and Pagination meta. Each entry links to a Violation, its category, a Penalty
 * and an Action, which nest one another, so a Penalty's Action can carry a Penalty again.
 */
package com.lorvatro.englishschools.ui.home.school_management.disciplines

import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.common.response.Pagination

import java.io.Serializable

/**
 * Every property is nullable, so readers must check each value, including data and meta, before
 * use.
 */
data class DisciplinesResponse(
    val status:Int?,
    val message: String?,
    val errors: Any?,
    val data: List<Data>?,
    val meta: Pagination?
) : Serializable {



    data class Data(
        val id:Long?,

        val date:String?,
        val description: String?,
        val notes: String?,
        val violation: Violation?,
        val category_violation: Violation?,
        val penalty: Penalty?,
        val action: Action?,
        val location_text:String?,
        val penality_text:String?,
        val student:String?


    ) : Serializable {
        /**
         * The record's description is its text form; the non-null assertion throws
         * NullPointerException when description is null.
         */
        override fun toString(): String {
            return description!!
        }
    }

    data class Violation(
        val id:Long?,
        val name:String?,
        val name_en: String?,
        val name_ar: String?,
        val school_id: String?,
        val penalty: Penalty?,
        val violationCategory: ViolationCategory?


    )
    data class Penalty(

        val id:Long?,
        val name:String?,
        val name_en: String?,
        val name_ar: String?,
        val school_id: String?,

        val action: Action?,


        )
    data class ViolationCategory(
        val id:Long?,

        val name_en: String?,
        val name_ar: String?,
        val school_id: String?




    )
    /**
     * The amounts are kept as strings, so any arithmetic needs parsing first.
     */
    data class Action(

        val id:Long?,
        val name:String?,
        val name_en: String?,
        val name_ar: String?,
        val amount: String?,
        val demerrits_amount: String?,
        val type: Int?,
        val period: Period?,
        val school_id: Long?,
        val penalty: Penalty?,
        val actionType:IdName?




    )

    data class Period(

        val id:Long?,

        val period: String?,





    )


}
