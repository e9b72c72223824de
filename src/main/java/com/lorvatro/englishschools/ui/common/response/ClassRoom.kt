/*
 * Serializable data model for a classroom holding id, names and number, all nullable.
 */
package com.lorvatro.englishschools.ui.common.response

import java.io.Serializable

data class ClassRoom (val id : Long? , val name: String? ,val full_name: String? , val number:String?):Serializable
