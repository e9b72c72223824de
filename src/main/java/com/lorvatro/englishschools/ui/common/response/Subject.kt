/*
 * Holds a subject's id and name, both nullable; it is Serializable.
 */
package com.lorvatro.englishschools.ui.common.response

import java.io.Serializable

data class Subject(val id: Long?, val name: String?) : Serializable
