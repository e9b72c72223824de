/*
 * Holds an id with several optional labels, plus a nested id-name type.
 */
package com.lorvatro.englishschools.ui.common.response

import android.util.Log

import java.io.Serializable

data class IdName(
    val id: Long?,
    val name: String?,
    val title: String?,
    val image: Any?,
    val full_name: String?

) : Serializable {

    data class Type(
        val id: Long?,
        val name: String?

    ) : Serializable

    /**
     * Logs the name on every call; a null name yields the text "null".
     */
    override fun toString(): String {


        Log.e("name:::::", name.toString())


        return name.toString()
    }


}
