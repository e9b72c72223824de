/*
 * Fills the vacancy CV form as a guest and checks that it is refused while the phone field is
 * empty. It then adds the phone and a text file, sends, and checks the single stored application
 * and its file bytes.
 */
package com.lorvatro.englishschools.ui.home.school.details.cv

import com.lorvatro.englishschools.host.HostTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApplyCVTest : HostTest() {
    @Test
    fun emptyFieldsAreRefusedThenTheCvIsSentWithItsFile() {
        launchAsGuest(0).tap("Teaching staff").tap("Vacancies").settle().tap("applyCVBtn")
            .type("nameET", "Jane Doe").type("emailET", "jane.doe@example.com").tap("sendBtn")
        // With the phone missing, send stores nothing in cv_applications.
        assertEquals(0, server.store.all("cv_applications").size)
        // pickFile takes the name, MIME type and bytes, so the stored file can be compared byte
        // for byte.
        host.type("phoneET", "0501234567").tap("uploadCVBtn").pickFile("jane-cv.txt", "text/plain", "Jane Doe, maths teacher".toByteArray()).tap("sendBtn").settle()
        assertTrue(host.screen().contains("toast: Cv uploaded successfully"))
        // single() also proves the first, refused send left no row behind.
        val cv = server.store.all("cv_applications").single()
        assertEquals("Jane Doe", cv["name"].asString)
        assertEquals("Jane Doe, maths teacher", String(server.store.file(cv["file"].asString).bytes))
    }
}
