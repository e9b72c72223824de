/*
 * Checks the teacher side of parent chats. It covers the parents list after login, starting a chat
 * from a group filter, live messages from a parent, and the list's reordering when a parent
 * writes. ChatPeer acts as a parent against the same server object the app talks to. Its sends
 * therefore come only after the app has settled on the screen that should receive them.
 */
package com.lorvatro.englishschools.ui.home.school_management.contact_staff.teacher_inbox.parents_list

import com.lorvatro.englishschools.host.HostTest
import com.lorvatro.englishschools.ui.home.school_management.contact_staff.chat_inbox.chat.ChatActivity
import com.lorvatro.englishschools.ui.home.school_management.contact_staff.chat_inbox.teachers_list.ChatPeer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TeacherChatTest : HostTest() {

    @Test
    fun teacherSeesEarlierChatsStartsANewOneFromAGroupAndChatsLive() {
        loginAs("T3001", "teacher123", 1).tap("School management system").settle().tap("chatBtn").settle(3000)
        assertTrue(host.activity is ParentsListActivity)
        // On the main list, Sarah Parker's row names both sons.
        assertTrue(host.screen().contains("userNameTV: Sarah Parker\n  detailsTV: Tom Parker - Sam Parker"))

        // New chat: a group needs its year level first; then the group's parents.
        host.tap("addBtn").pick("typeSpinner", "Group").tap("applyFilterBtn")
        // Applying with the Group type but no year level or group is refused with this toast.
        assertEquals("Please complete all fields", ShadowToast.getTextOfLatestToast())
        host.pick("yearLevelATV", "Grade 3").settle().pick("groupATV", "Grade 3 Reading Club").tap("applyFilterBtn").settle()
        // After the group filter, Sarah Parker's row names only Tom Parker.
        assertTrue(host.screen().contains("userNameTV: Sarah Parker\n    detailsTV: Tom Parker"))
        host.pick("parentRecyclerView", "0").settle(3000)
        assertTrue(host.activity is ChatActivity)

        host.type("messageET", "Tom's reading club meets on Wednesday.").tap("sendBtn").settle(2000)
        ChatPeer(server, "users", 1, 1).send(1, 10, "Thank you, he will be there.")
        val screen = host.settle(2000).screen()
        // The teacher's own message is shown as receiverMessageTV and the parent's reply as
        // senderMessageTV. Passing screen as the message prints the whole dump on failure.
        assertTrue(screen, screen.contains("receiverMessageTV: Tom's reading club meets on Wednesday.\n"))
        assertTrue(screen.contains("senderMessageTV: Thank you, he will be there."))
        // The teacher's message is looked up in chat_messages under from_user 10. The value is
        // passed as a string.
        assertTrue(server.store.where("chat_messages", "from_user", "10").any { it["message"].asString == "Tom's reading club meets on Wednesday." })
    }

    @Test
    fun aParentsNewMessageMovesTheirRowToTheTopWithAnUnreadCount() {
        // A second parent opens a chat with user 10 before login, so Lucy Green's row already sits
        // above Sarah Parker's when the list first loads.
        ChatPeer(server, "users", 2, 2).openChat(10)
        loginAs("T3001", "teacher123", 1).tap("School management system").settle().tap("chatBtn").settle(3000)
        assertTrue(host.screen().contains("userNameTV: Lucy Green\n  userNameTV: Sarah Parker"))

        val sarah = ChatPeer(server, "users", 1, 1)
        // Sarah's channel is opened and the host settled before she sends. Her message then
        // arrives while the list is showing, and her row must move above Lucy's with 1 New
        // message.
        val channel = sarah.openChat(10)
        host.settle(2000)
        sarah.send(channel, 10, "Is there homework tonight?")
        val screen = host.settle(2000).screen()
        assertTrue(screen, screen.contains("userNameTV: Sarah Parker\n  detailsTV: Tom Parker - Sam Parker\n  newMsgTV: 1 New message\n  userNameTV: Lucy Green"))
    }
}
