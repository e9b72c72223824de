/*
 * Covers the parent's homework list: filtering by subject, uploading an answer file, and the size
 * limit that refuses large files. After an upload through pickFile, the test reads back both the
 * student_homework record and the stored file's bytes from the server. A pass therefore shows the
 * file reached storage unchanged.
 */
package com.lorvatro.englishschools.ui.home.school_management.home_work

import com.lorvatro.englishschools.host.HostTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeWorkActivityTest : HostTest() {

    @Test
    fun listFilteredBySubjectAndAnswerUploadStoredByTheServer() {
        openAsParent(5)
        assertTrue(host.screen().contains("recyclerView: [list of 6]"))
        host.tap("filterBtn").pick("subjectATV", "English").tap("applyFilterBtn").settle(1500)
        // Filtering to English cuts 6 rows to 2 and leaves no Worksheet row.
        assertTrue(host.screen().contains("recyclerView: [list of 2]") && !host.screen().contains("Worksheet"))
        host.tap("uploadBtn").pickFile("my-answer.txt", "text/plain", "Chapter three answers".toByteArray())
        assertTrue(host.screen().contains("fileName: my-answer.txt"))
        host.tap("sendFileBtn").settle(2000)
        assertTrue(host.screen().contains("toast: Answer uploaded."))
        val stored = server.store.find("student_homework", 1)!!.getAsJsonObject("attachment")
        assertEquals("my-answer.txt", stored.get("name").asString)
        // Only the part of the URL after /storage/ is used to look up the file in the server
        // store.
        val path = stored.get("url").asString.substringAfter("/storage/")
        assertEquals("Chapter three answers", String(server.store.file(path).bytes))
    }

    @Test
    fun answerOverTheSizeLimitIsRefusedWithTheSizeMessage() {
        // 251 MB is one MB over the 250 MB limit named in the message, so the file is refused and
        // no send button is shown.
        openAsParent(5).tap("uploadBtn").pickFile("scan.pdf", bytes = ByteArray(251 * 1024 * 1024))
        assertTrue(host.screen().contains("msgTV: Files larger than 250 MB can't be uploaded"))
        assertFalse(host.screen().contains("sendFileBtn"))
    }
}
