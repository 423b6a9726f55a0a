/*
 * Builds and posts a notification that shows the device identifiers and a fixed app version
 * string. createNotification gets a builder, registers the channel on API 26 and later, marks the
 * notification ongoing and posts it. Every call posts under the same id on the same channel, so a
 * new call replaces the notification that is already showing instead of adding another.
 */
package lat.brio.brio3.module.notifications

import android.app.NotificationManager
import android.content.Context
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import lat.brio.brio3.R
import lat.brio.brio3.module.ext.createNotificationChannel
import lat.brio.brio3.module.ext.getDeviceId
import lat.brio.brio3.module.ext.getDeviceIdOld

object NotificationUtils {

    /**
     * Serves as both the channel id and the channel name.
     */
    const val CHANNEL_ID = "notification_temp"

    fun createNotification(context: Context) {

        val notificationBuilder = getBasicNotificationBuilder(
            context,
            CHANNEL_ID,
            true
        )
        val notificationManager = context.getSystemService(
            Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from Android O, so older versions skip the channel call and post
        // straight to the manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                CHANNEL_ID,
                CHANNEL_ID,
                true
            )
        }
        // Ongoing is set after the builder enabled auto-cancel, so the notification is not
        // swipeable even though a tap would still dismiss it.
        notificationBuilder.setOngoing(true)
        // The fixed id 2 is what makes repeated calls overwrite the same notification.
        notificationManager.notify(
            2,
            notificationBuilder.build()
        )
    }

    private fun getBasicNotificationBuilder(context: Context, channelId: String, param: Boolean): NotificationCompat.Builder {
        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(
            context,
            channelId
        )
            .setSmallIcon(R.drawable.logo_blanco)
            .setAutoCancel(true)
            .setContentTitle("DeviceId: ${context.getDeviceId()}")
            .setContentText("Device: ${context.getDeviceIdOld()}, Version: 1.15.4-rel")
            .setDefaults(0)
        if (param) {
            notificationBuilder.setSound(soundUri)
        }
        return notificationBuilder
    }
}
