/*
 * Holds a group's id, name and student count; it is Serializable and all fields may be null.
 */
package com.lorvatro.englishschools.ui.common.response

import java.io.Serializable

data class StudentGroup(val id: Long?, val name: String?, val students_count: Int?) : Serializable
