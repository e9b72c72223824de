/*
 * Response model wrapping a list of Days, each holding Day entries whose id and name are non-null.
 */
package com.lorvatro.englishschools.ui.common.response

data class DaysResponse (val status : Int? , val msg: String? , val data:List<Days>){
    data class Days (val working_days_names: List<Day>) {
        data class Day(val id: Int, val name: String)
    }
}
