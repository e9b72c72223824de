/*
 * Opens the guest photo albums, checks that seven albums are listed, and opens the Science fair
 * album. Picking one of its photos opens a full-screen dialog whose slider starts at that photo.
 */
package com.lorvatro.englishschools.ui.home.school.photo_albums

import com.smarteist.autoimageslider.SliderView
import org.robolectric.shadows.ShadowDialog
import com.lorvatro.englishschools.host.HostTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PhotoAlbumsTest : HostTest() {
    @Test
    fun albumsPageAndAnAlbumsPhotoOpensFullScreenAtIt() {
        launchAsGuest(0).tap("About schools").tap("Photo album").settle()
        assertTrue(host.screen().contains("recyclerView: [list of 7]"))
        host.pick("recyclerView", "1").settle()
        assertTrue(host.screen().contains("titleTV: Science fair"))
        // The photo opens in a dialog, not an activity, so the slider is taken from the latest
        // dialog.
        host.pick("recyclerView", "2")
        val slider = ShadowDialog.getLatestDialog().findViewById<SliderView>(com.lorvatro.englishschools.R.id.imageSlider)!!
        // Picking index 2 leaves the slider on page 2.
        assertEquals(2, slider.currentPagePosition)
    }
}
