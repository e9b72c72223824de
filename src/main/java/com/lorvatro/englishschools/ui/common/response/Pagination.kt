/*
 * Carries only the last page number, which may be null.
 */
package com.lorvatro.englishschools.ui.common.response

import java.io.Serializable

data class Pagination(
    val last_page: Int?
) : Serializable
