/*
 * Handles Firebase Cloud Messaging events. Each new push token is stored in shared preferences,
 * and each incoming message becomes a system notification. For a message,
 * createNotificationChannel first registers a channel named by the device's Android ID. The title
 * and body are then read from the data payload, or from the notification payload when the data
 * lacks them, and tapping the notification opens NotificationsActivity. Every message is posted
 * under the same id 0, so a newer notification replaces the older one on screen.
 */
package com.lorvatro.englishschools.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.home.notification.NotificationsActivity
import io.reactivex.disposables.Disposable
import org.json.JSONObject

class MyFirebaseMessagingService : FirebaseMessagingService() {
    var subscription: Disposable? = null

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The token is written under Constant.FIRE_BASE_TOKEN each time Firebase issues one.
        SharedPreferenceHelper.saveValue(baseContext, Constant.FIRE_BASE_TOKEN, token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.e("onMessageReceived", "msg" + remoteMessage)
        Log.e("dataChat", remoteMessage.data.toString())
        //create channel for receiving the notification
        val channelId = createNotificationChannel()
        // Any exception from here on is logged as JSON_ERROR and that message is dropped. A
        // failure inside createNotificationChannel happens before this try, so it is not caught
        // here.
        try {
            val params: Map<String, String> = remoteMessage.data
            // This JSONObject is built only for the log line below; nothing else reads it.
            val jsonArray = JSONObject(params as Map<*, *>?)
            Log.e("DATA_OBJECT", jsonArray.toString())
            // A data key wins even when it is empty. Data title "" with notification title "Hi"
            // gives "", while no data title falls back to "Hi", and a blank or absent notification
            // title gives "". The body is read the same way.
            val title: String = if (params.containsKey("title")) {
                params["title"].toString()
            } else {
                remoteMessage.notification?.title.takeUnless { it.isNullOrBlank() } ?: ""
            }
            val message: String = if (params.containsKey("body")) {
                params["body"].toString()
            } else {
                remoteMessage.notification?.body.takeUnless { it.isNullOrBlank() } ?: ""
            }
            val intent = Intent(applicationContext, NotificationsActivity::class.java)
            intent.putExtra("fromNotification", true)
            // CLEAR_TOP together with SINGLE_TOP reuses a NotificationsActivity already in the
            // task. It clears the screens above that activity and delivers the intent through
            // onNewIntent instead of stacking a second copy.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            // FLAG_CANCEL_CURRENT drops the previous PendingIntent with request code 0, so only
            // the newest notification carries a live intent; target SDK 31 and up requires FLAG_IMMUTABLE.
            val pendingIntent = PendingIntent.getActivity(
                applicationContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            val defaultSoundUri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val largeIcon: Bitmap = BitmapFactory.decodeResource(
                applicationContext.resources, R.drawable.icon_notifications
            )
            // On Android 8 and up, the channel's settings govern sound and lights, so setSound and
            // setLights take effect only on older versions.
            val notification: Notification = NotificationCompat.Builder(applicationContext, channelId)
                .setTicker(applicationContext.resources.getString(R.string.app_name))
                .setWhen(0).setAutoCancel(true).setContentTitle(title).setContentIntent(pendingIntent)
                .setSound(defaultSoundUri).setLights(Color.BLUE, 500, 500)
                .setSmallIcon(R.drawable.icon_notifications).setLargeIcon(largeIcon).setContentText(message).build()
            val notificationManager: NotificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.notify(0, notification)
        } catch (e: Exception) {
            Log.e("JSON_ERROR", e.toString())
        }
    }

    /**
     * Returns the Android ID as the channel id. On Android 8 and up it also registers a channel
     * with default importance. Calling createNotificationChannel again with an existing id keeps
     * that channel's importance, so running this for every message does not reset it.
     */
    private fun createNotificationChannel(): String {
        // the device's Android ID is used as the channel id
        val channelId =
            Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        Log.e("android_id", channelId)
        // Check if Android O or higher to create channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.e("NotificationChannel", "createNotificationChannel")
            val channelName = "notification name"
            val channelDescription = "Notification channel"
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(channelId, channelName, importance)
            channel.description = channelDescription
            channel.setShowBadge(true)

            val notificationManager = getSystemService(NotificationManager::class.java)
            // If getSystemService returns null, the channel step is skipped without error.
            notificationManager?.createNotificationChannel(channel)
        } else {
            Log.e("NotificationChannel", "no")
        }
        return channelId
    }

    companion object
}
