/*
 * Goes through the three onboarding steps, picks rows 2 and then 0 of the following lists, and
 * opens the parents' messages. It checks that seven messages are shown and that download sends out
 * an intent whose data ends in the school's logo path.
 */
package com.lorvatro.englishschools.ui.home.parent_message

import com.lorvatro.englishschools.host.HostTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ParentMessageTest : HostTest() {
    @Test
    fun foundationParentsMessagesPageToTheEnd() {
        // These are the same onboarding taps and list picks used by the Riverside tests.
        host.launch().tap("next1Btn").tap("next2Btn").tap("next3Btn").settle().pick("recyclerView", "2").pick("recyclerView", "0").settle()
        host.tap("Parents message").settle()
        assertTrue(host.screen().contains("recyclerView: [list of 7]"))
        host.tap("downloadBtn")
        // outside records intents that leave the app, and the last one is the download.
        assertTrue(host.outside.last().data.toString().endsWith("/storage/logos/riverside.png"))
    }
}
