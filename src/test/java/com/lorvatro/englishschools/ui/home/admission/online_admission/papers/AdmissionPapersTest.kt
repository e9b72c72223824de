/*
 * Walks a guest through the admission precheck, login and form, and checks that the papers screen
 * will not finish while mandatory uploads are missing. Once the second file is uploaded, the test
 * reads that upload from the server store and compares its bytes with what was picked.
 */
package com.lorvatro.englishschools.ui.home.admission.online_admission.papers

import com.lorvatro.englishschools.host.HostTest
import com.lorvatro.englishschools.ui.home.admission.AdmissionFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdmissionPapersTest : HostTest() {

    @Test
    fun doneStaysBlockedUntilTheMandatoryPapersAreUploaded() {
        AdmissionFlow.precheck(AdmissionFlow.open(launchAsGuest()), "2020-01-15", 1)
        host.type("emailET", "A4001").type("passwordET", "admission123").tap("loginBtn").settle()
        AdmissionFlow.fillForm(host)
        assertTrue(host.activity is AdmissionPapersActivity)
        host.tap("doneBtn")
        assertTrue(host.screen().contains("msgTV: Upload all mandatory files"))
        // Back closes the upload message before the row is picked. With only row 0 uploaded, done
        // still keeps the papers screen open, so more than one row is mandatory.
        host.back().pick("recyclerView", "0").pickFile("birth-certificate.pdf").tap("doneBtn")
        assertTrue(host.activity is AdmissionPapersActivity)
        host.back().pick("recyclerView", "1").pickFile("passport.pdf")
        assertTrue(host.screen().contains("toast: File uploaded"))
        val admission = server.store.first("admissions", "student_civil_id", "320011512345")!!.get("id").asString
        // The upload key is the stored admission id, a colon and 2. For an admission with id 7
        // that is "7:2", the entry expected for the file picked at row index 1.
        val upload = server.store.first("paper_uploads", "key", "$admission:2")!!
        assertEquals("%PDF-1.4 passport.pdf", String(server.store.file(upload.get("url").asString)!!.bytes))
        host.tap("doneBtn")
        assertFalse(host.activity is AdmissionPapersActivity)
    }
}
