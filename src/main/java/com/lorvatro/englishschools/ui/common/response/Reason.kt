package com.lorvatro.englishschools.ui.common.response

import java.io.Serializable

data class Reason(
    val id: Long?,
    val title: String?,
    val type: Int?,
    val type_name: String?
) : Serializable {
    /**
     * The shown text is the title. A null title shows as empty text.
     */
    override fun toString(): String {

        return title ?: ""
    }
}
