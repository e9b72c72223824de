package com.lorvatro.englishschools.ui.home.school.activities

import com.google.android.youtube.player.YouTubePlayerView
import com.lorvatro.englishschools.host.HostTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActivitiesTest : HostTest() {
    @Test
    fun activityVideoPlaysInThePlayerOrOpensInTheBrowser() {
        launchAsGuest(0).tap("School activities").settle().pick("categoriesRecyclerView", "2").settle()
        assertTrue(host.screen().contains("Chess club final") && !host.screen().contains("Trip to the zoo"))
        host.pick("recyclerView", "0").settle().tap("linkBtn")
        assertEquals("https://videos.example/chess-final.mp4", host.outside.last().data.toString())
        host.back().pick("categoriesRecyclerView", "0").settle().pick("recyclerView", "0").settle()
        val player = host.activity!!.findViewById<YouTubePlayerView>(com.lorvatro.englishschools.R.id.youTubePlayerView)!!
        assertEquals("aqz-KE-bpKQ", player.videoId)
    }
}
