package com.lorvatro.englishschools.ui.home.school_management.home_work

import com.lorvatro.englishschools.host.HostTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeWorkActivityTest : HostTest() {
    /** The parent's grid tile at [tile], for the first son (Tom). */
    private fun open(tile: Int) = loginAs("P1001", "parent123", 0).pick("recyclerView", tile.toString()).settle(2000)

    @Test
    fun answerUploadIsStoredAndShownInTheList() {
        org.robolectric.Shadows.shadowOf(host.app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        open(5)
        assertTrue(host.screen().contains("Read chapter three"))
        host.tap("uploadBtn").pickFile("my-answer.txt", "text/plain", "Chapter three answers".toByteArray()).settle(1000)
        assertTrue(host.screen().contains("fileName: my-answer.txt"))
        host.tap("sendFileBtn").settle(2000)
        val stored = server.store.find("student_homework", 1)!!.getAsJsonObject("attachment")
        assertEquals("my-answer.txt", stored.get("name").asString)
    }
}
