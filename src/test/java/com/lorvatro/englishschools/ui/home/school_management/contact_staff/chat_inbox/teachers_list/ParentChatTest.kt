/*
 * Runs a parent's chat with a son's teacher, with the teacher acting through ChatPeer over the
 * server's API. It checks that the teacher list shows an unread count, that an empty message is
 * refused, and that text and a picked PDF are sent. PickedFiles serves the picked URI, whose bytes
 * are registered with the shadow content resolver, and the pick result is delivered by calling
 * onActivityResult through reflection. Finally, the test checks that the teacher's later message
 * appears live and that both parent messages are stored with the file's bytes.
 */
package com.lorvatro.englishschools.ui.home.school_management.contact_staff.chat_inbox.teachers_list

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import com.lorvatro.englishschools.host.HostTest
import com.lorvatro.englishschools.ui.home.school_management.contact_staff.chat_inbox.chat.ChatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** A document app's file, as the system picker hands it back. */
class PickedFiles : ContentProvider() {
    override fun onCreate() = true
    /**
     * Every URI is reported as application/pdf, whatever its name.
     */
    override fun getType(uri: Uri) = "application/pdf"
    override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
    override fun insert(u: Uri, v: ContentValues?) = null
    override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ParentChatTest : HostTest() {

    @Test
    fun parentChatsWithASonsTeacherSendingTextAndFileAndGettingTheTeachersMessagesLive() {
        loginAs("P1001", "parent123", 0).tap("chatBtn").settle(3000)
        assertTrue(host.activity is TeachersListActivity)
        assertTrue(host.screen().contains("userNameTV: Emma Clarke\n  detailsTV: Mathematics"))

        // The teacher opens the chat and writes while the parent is on the list: an unread count.
        val teacher = ChatPeer(server, "teachers", 1, 10)
        // The teacher's peer uses teachers row 1 with user id 10 and opens the chat to user 1, the
        // parent, who is the from_user checked at the end.
        val channel = teacher.openChat(1)
        host.settle(2000)
        teacher.send(channel, 1, "Tom read very well today.")
        host.settle(2000)
        // The message sent while the parent stays on the list shows as one new message on David
        // Miller's row.
        assertTrue(host.screen().contains("userNameTV: David Miller\n  detailsTV: English\n  newMsgTV: 1 New message"))

        host.pick("recyclerView", "0").settle(3000)
        assertTrue(host.activity is ChatActivity)
        assertTrue(host.screen().contains("senderMessageTV: Tom read very well today."))
        host.tap("sendBtn")
        // Send with an empty message field shows this toast and sends nothing.
        assertEquals("Write a message first", ShadowToast.getTextOfLatestToast())

        host.type("messageET", "Thank you, see you on Friday.").tap("sendBtn").settle(2000)
        // Registering the provider under the picked.files authority, with the stream for the URI,
        // lets the chat open the URI as if a document app had returned it.
        Robolectric.setupContentProvider(PickedFiles::class.java, "picked.files")
        val picked = Intent().setData(Uri.parse("content://picked.files/reading-list.pdf"))
        shadowOf(host.app.contentResolver).registerInputStream(picked.data, "Reading list: chapters 1-4".byteInputStream())
        // onActivityResult is called through reflection with request code 0 and RESULT_OK, the way
        // the picker's result would arrive.
        ChatActivity::class.java.getDeclaredMethod("onActivityResult", Int::class.java, Int::class.java, Intent::class.java)
            .apply { isAccessible = true }.invoke(host.activity, 0, Activity.RESULT_OK, picked)
        // The file name shown is the URI's last path segment.
        assertTrue(host.settle(500).screen().contains("fileNameTV: reading-list.pdf"))
        host.tap("sendBtn").settle(3000)

        // The teacher's second message must appear with no navigation, only by settling.
        teacher.send(channel, 1, "The marks are ready on Friday.")
        val screen = host.settle(2000).screen()
        assertTrue(screen, screen.contains("senderMessageTV: The marks are ready on Friday."))
        assertTrue(screen.contains("receiverMessageTV: Thank you, see you on Friday."))

        val stored = server.store.where("chat_messages", "channel_id", channel.toString())
        // The message is compared as JSON text, so the expected value keeps its quotes.
        assertTrue(stored.any { it["message"].toString() == "\"Thank you, see you on Friday.\"" && it["from_user"].asLong == 1L })
        // single() requires exactly one type 2 row, the file message, and its file object holds
        // the URL.
        val file = stored.single { it["type"].asInt == 2 }["file"].asJsonObject
        // The part after /storage/ is the key under which the store keeps the file.
        val path = file["url"].asString.substringAfter("/storage/")
        assertEquals("Reading list: chapters 1-4", String(server.store.file(path).bytes))
        // The parent's own file message shows its URL as text.
        assertTrue(screen.contains("receiverMessageTV: " + file["url"].asString))
    }
}
