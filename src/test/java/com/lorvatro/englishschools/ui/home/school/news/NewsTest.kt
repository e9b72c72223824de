/*
 * Opens the news list as a guest and checks paging. It then filters by category, where one
 * category is empty, and opens a news item's details after returning to category 0.
 */
package com.lorvatro.englishschools.ui.home.school.news

import androidx.recyclerview.widget.RecyclerView
import com.lorvatro.englishschools.host.HostTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NewsTest : HostTest() {
    @Test
    fun newsPagesFiltersByCategoryAndOpensDetails() {
        launchAsGuest(0).pick("recyclerView", "10").settle()
        val list = host.activity!!.findViewById<RecyclerView>(com.lorvatro.englishschools.R.id.recyclerView)!!
        // Scrolling to index 4 fetches the next page, and the list ends with 8 items.
        list.scrollToPosition(4); host.settle()
        assertEquals(8, list.adapter!!.itemCount)
        host.pick("categoriesRecyclerView", "2").settle()
        assertTrue(host.screen().contains("Swimming gala results") && !host.screen().contains("New library opens"))
        // Category index 4 has no news and shows noResultView.
        host.pick("categoriesRecyclerView", "4").settle()
        assertTrue(host.screen().contains("noResultView: No results found"))
        // Going back to category 0 brings back the full list before row 3 is opened.
        host.pick("categoriesRecyclerView", "0").settle().pick("recyclerView", "3").settle()
        assertTrue(host.screen().contains("titleTV: Parents' evening in May"))
    }
}
