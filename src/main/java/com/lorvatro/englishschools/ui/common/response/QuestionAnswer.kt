/*
 * Holds a question and answer, plus nested FAQ rows of text.
 */
package com.lorvatro.englishschools.ui.common.response

import java.io.Serializable

data class QuestionAnswer(
    val id: Long?,
    val question: String?,
    val answer: String?,
    val title: String?,
    val FAQ: List<List<String?>>?

) : Serializable {

    /**
     * Returns the question; a null question throws a NullPointerException.
     */
    override fun toString(): String {


        return question!!
    }
}
