/*
 * Fixed Long school ids; the selected school's id is compared against ACADEMY.
 */
package com.lorvatro.englishschools.utils

class SchoolConstant {
    companion object {
        const val OXFORD = 1L
        const val ESG = 2L
        const val IAK = 3L
        const val ALGAMEEL = 8L
        const val ACADEMY = 9L

    }
}
