/*
 * Opens the parent's merit tile. It checks the merits count label, a certificate count of 1 and a
 * list of 4 rows.
 */
package com.lorvatro.englishschools.ui.home.school_management.merit

import com.lorvatro.englishschools.host.HostTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MeritActivityTest : HostTest() {

    @Test
    fun countsMedalsAndCertificates() {
        val s = openAsParent(8).screen()
        assertTrue(s.contains("meritsCountTV: Mark + 2"))
        assertTrue(s.contains("certificatesTV: Certificates: 1"))
        assertTrue(s.contains("recyclerView: [list of 4]"))
    }
}
