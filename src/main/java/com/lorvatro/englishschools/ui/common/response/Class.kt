/*
 * Serializable data model for a class record whose string form is its name.
 */
package com.lorvatro.englishschools.ui.common.response

import android.util.Log
import java.io.Serializable

data class Class (val id : Long? , val name: String? ,val full_name: String? , val year_level_id:Long?):Serializable{
    /**
     * Returns name.toString(), so a null name shows as the text null, and each call also logs at
     * error level.
     */
    override fun toString(): String {
        Log.e("name:::::", name.toString())
        return name.toString()
    }
}
