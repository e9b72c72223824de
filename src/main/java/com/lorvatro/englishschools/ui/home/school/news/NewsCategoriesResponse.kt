/*
 * Pairs a category id with its name; toString yields the name.
 */
package com.lorvatro.englishschools.ui.home.school.news

data class NewsCategoriesResponse(val id: Long?, val name: String?) {
    override fun toString(): String {
        return name.toString()
    }
}
