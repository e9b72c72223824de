/*
 * Covers school activities by category. An activity with a plain video link opens that URL outside
 * the app, while one with a YouTube id loads that id into the player. A second test checks that
 * when two categories are picked quickly, the reply for the first one does not fill the second
 * one's list.
 */
package com.lorvatro.englishschools.ui.home.school.activities

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.youtube.player.YouTubePlayerView
import com.lorvatro.englishschools.host.HostTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ActivitiesTest : HostTest() {
    @Test
    fun activityVideoPlaysInThePlayerOrOpensInTheBrowser() {
        // Category index 2 shows the chess final but not the zoo trip, so the list is filtered to
        // that category.
        launchAsGuest(0).tap("School activities").settle().pick("categoriesRecyclerView", "2").settle()
        assertTrue(host.screen().contains("Chess club final") && !host.screen().contains("Trip to the zoo"))
        host.pick("recyclerView", "0").settle().tap("linkBtn")
        // The link button sends the activity's video URL in an outside intent.
        assertEquals("https://videos.example/chess-final.mp4", host.outside.last().data.toString())
        host.back().pick("categoriesRecyclerView", "0").settle().pick("recyclerView", "0").settle()
        val player = host.activity!!.findViewById<YouTubePlayerView>(com.lorvatro.englishschools.R.id.youTubePlayerView)!!
        // The first activity under category 0 has a video id, so it goes to the YouTube player.
        assertEquals("aqz-KE-bpKQ", player.videoId)
    }

    @Test
    fun aReplyForTheCategoryLeftIsNotShownUnderTheNewOne() {
        launchAsGuest(0).tap("School activities").settle()
        val categories = host.find("categoriesRecyclerView") as RecyclerView
        // The view holders are taken from the laid-out list so the clicks can be made back to
        // back, with nothing settling in between.
        val (trips, clubs) = listOf(1, 2).map { categories.findViewHolderForAdapterPosition(it)!!.itemView }
        // Trips is picked, and its reply waits on the main thread while Clubs is picked.
        trips.performClick()
        // The wait gives the Trips reply time to arrive and queue on the main looper before Clubs
        // is clicked.
        Thread.sleep(1000)
        clubs.performClick()
        // Idling runs the queued Trips reply after Clubs has become the chosen category. That
        // reply must not put the zoo trip on screen.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(host.screen(), host.screen().contains("Trip to the zoo"))
        // Settling lets the Clubs reply land, and its list shows the chess final and still not the
        // zoo trip.
        val screen = host.settle().screen()
        assertTrue(screen, screen.contains("Chess club final") && !screen.contains("Trip to the zoo"))
    }
}
