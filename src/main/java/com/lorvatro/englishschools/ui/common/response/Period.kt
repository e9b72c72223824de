/*
 * Pairs an id with a display name.
 */
package com.lorvatro.englishschools.ui.common.response

import android.util.Log

import java.io.Serializable

data class Period(
    val id: Long?,
    val name: String?
) : Serializable {
    /**
     * Logs the name on every call; a null name returns "null".
     */
    override fun toString(): String {


        Log.e("name:::::", name.toString())


        return name.toString()
    }
}
