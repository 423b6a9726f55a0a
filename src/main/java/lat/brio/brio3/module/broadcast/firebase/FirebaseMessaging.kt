/*
 * Registers refreshed FCM tokens with CleverTap and shows a notification for data messages that
 * CleverTap recognises. Incoming data is copied into a Bundle, checked with CleverTap, and passed
 * to showNotification. The notification opens LoginActivity. The companion count is shared by all
 * instances and serves as both the pending-intent request code and the notification id, so each
 * shown notification gets its own id.
 */
package lat.brio.brio3.module.broadcast.firebase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle

import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.clevertap.android.sdk.CleverTapAPI
import com.clevertap.android.sdk.Logger
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import lat.brio.brio3.R
import lat.brio.brio3.module.access.LoginActivity

class FirebaseMessaging: FirebaseMessagingService() {
    private var broadcaster: LocalBroadcastManager? = null
    override fun onCreate() {
        broadcaster = LocalBroadcastManager.getInstance(this)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The !! throws if getDefaultInstance returns null.
        CleverTapAPI.getDefaultInstance(this)!!.pushFcmRegistrationId(token, true)
    }
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        val message = remoteMessage.data
        try {
            if (message.isNotEmpty()) {
                val extras = Bundle()
                // CleverTap inspects a Bundle, so every data value is copied in as a string.
                for ((key, value) in message) {
                    extras.putString(key, value)
                }

                val ctNotificationInfo = CleverTapAPI.getNotificationInfo(extras)
                // Payloads not from CleverTap are dropped without showing anything.
                if (ctNotificationInfo.fromCleverTap) {
                    showNotification(extras)
                }
            }
        } catch (t: Throwable) {
            // Any failure while parsing or showing is logged and swallowed, so a bad message does
            // not crash the service.
            Logger.d("Error parsing FCM message", t)
        }
    }
    private fun showNotification(extras: Bundle) {
        val intent = Intent(this, LoginActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // A distinct request code per notification keeps each one-shot intent from replacing an
        // earlier one.
        val pendingIntent =
            PendingIntent.getActivity(this, count, intent, PendingIntent.FLAG_ONE_SHOT)

        val notificationBuilder = NotificationCompat.Builder(this, FirebaseConstants.CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(extras.getString(FirebaseConstants.TITLE_ID, FirebaseConstants.TITLE_DEFAULT))
            .setColor(resources.getColor(R.color.color_yomp_red))
            .setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.ic_brio_banco))
            .setSmallIcon(R.drawable.ic_brio_banco)
            .setContentText(extras.getString(FirebaseConstants.CONTENT_ID, FirebaseConstants.CONTENT_DEFAULT))
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Channels exist only from API 26 on; CHANNEL_DESC is used as the channel's display name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                FirebaseConstants.CHANNEL_ID,
                FirebaseConstants.CHANNEL_DESC,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(channel)
        }

        // The id is used before the increment, so the first notification gets id 0 and the next
        // gets id 1.
        notificationManager.notify(count, notificationBuilder.build())
        count++
    }
    companion object {

        /**
         * Starts at 0 in every new process, so ids repeat after the process restarts.
         */
        private var count = 0

        var messages: List<String> = ArrayList()
    }
}
