/*
 * Checks that a parent's notifications arrive page by page and covers the push path. A new token
 * is saved in shared preferences under FIRE_BASE_TOKEN. A data message is posted as a system
 * notification, and sending that notification's content intent opens the notifications list.
 */
package com.lorvatro.englishschools.ui.home.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.RemoteMessage
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.host.HostTest
import com.lorvatro.englishschools.utils.MyFirebaseMessagingService
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationsTest : HostTest() {

    private fun list() = host.activity!!.findViewById<RecyclerView>(R.id.recyclerView)!!

    @Test
    fun parentSeesNotificationsPageByPage() {
        loginAs("P1001", "parent123", 0).tap("notificationBtn").settle()
        assertTrue(host.activity is NotificationsActivity)
        // The first page shows 10 notifications.
        assertEquals(10, list().adapter!!.itemCount)
        assertTrue(host.screen().contains("notificationTV: Sports day starts at 9 am."))
        // Scrolling to the last loaded index fetches the next page, and the count grows from 10 to
        // 14.
        list().scrollToPosition(9)
        host.settle()
        assertEquals(14, list().adapter!!.itemCount)
    }

    @Test
    fun pushPostsANotificationThatOpensTheListAndANewTokenIsSaved() {
        loginAs("P1001", "parent123", 0)
        // The messaging service is built and created directly, so its callbacks can be called
        // without a real push channel.
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        service.onNewToken("fcm-token-42")
        assertEquals("fcm-token-42", SharedPreferenceHelper.getSavedValue(host.app, "FIRE_BASE_TOKEN"))

        // The message carries only data fields, so the title and body must come from the data map.
        service.onMessageReceived(RemoteMessage.Builder("school@fcm.example")
            .addData("title", "Sports day").addData("body", "Sports day starts at 9 am.").build())
        val manager = host.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The shadow of the notification manager lists everything posted. Exactly one notification
        // is expected, titled from the data's title.
        val posted = shadowOf(manager).allNotifications
        assertEquals(1, posted.size)
        assertEquals("Sports day", posted[0].extras.getString(Notification.EXTRA_TITLE))
        posted[0].contentIntent.send()
        host.settle()
        assertTrue(host.activity is NotificationsActivity)
        // The list opened from the notification loads its first page of 10.
        assertEquals(10, list().adapter!!.itemCount)
    }
}
