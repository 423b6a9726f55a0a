package lat.brio.brio3.jobs.shared

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.clevertap.android.sdk.CleverTapAPI
import com.clevertap.android.sdk.pushnotification.PushConstants
import com.google.firebase.messaging.RemoteMessage
import lat.brio.brio3.AppTestRunner
import lat.brio.brio3.Walk
import lat.brio.brio3.module.access.LoginActivity
import lat.brio.brio3.module.broadcast.firebase.FirebaseConstants
import lat.brio.brio3.module.broadcast.firebase.FirebaseMessaging
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Push notifications: a data message as FCM hands it to the app's FirebaseMessagingService (a
 * RemoteMessage made from the delivered extras), and a new FCM token.
 */
@RunWith(AppTestRunner::class)
class PushTest {

    @Before
    fun setUp() = Walk.setUp()

    @After
    fun tearDown() = Walk.tearDown()

    /** The extras FCM delivers with a data message: its own keys, then the message's data. */
    private fun delivered(data: Map<String, String>) = RemoteMessage(Bundle().apply {
        putString("from", "804217760213")
        putString("google.message_id", "0:1714651200000000%${data.hashCode().toString(16)}")
        putLong("google.sent_time", 1714651200000L)
        putInt("google.ttl", 2419200)
        putString("collapse_key", "lat.brio.brio3")
        data.forEach { (k, v) -> putString(k, v) }
    })

    @Test
    @Config(qualifiers = "sw600dp-land")
    fun cleverTapMessageBecomesANotificationThatOpensLogin() {
        Walk.tabletHome()
        val notifications = shadowOf(Walk.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val service = Robolectric.buildService(FirebaseMessaging::class.java).create().get()

        // a new token is handed on to CleverTap, which keeps it for its pushes
        service.onNewToken("fcm-token-7001")
        val cleverTap = CleverTapAPI.getDefaultInstance(Walk.app)!!
        Walk.waitFor("CleverTap keeping the token") { cleverTap.getDevicePushToken(PushConstants.PushType.FCM)?.takeIf { it == "fcm-token-7001" } }

        // a data message that is not CleverTap's: nothing is shown
        service.onMessageReceived(delivered(mapOf("promo" to "2x1")))
        assertTrue(notifications.allNotifications.isEmpty())

        service.onMessageReceived(delivered(mapOf("wzrk_pn" to "true", "wzrk_id" to "1714651200_20240502", "nm" to "Tu pedido va en camino", "nt" to "Llega hoy antes de las 18:00")))
        val shown = notifications.allNotifications.single()
        println("notification: ${shown.extras.getString(NotificationCompat.EXTRA_TITLE)} / ${shown.extras.getString(NotificationCompat.EXTRA_TEXT)} on ${shown.channelId}")
        assertEquals(FirebaseConstants.CHANNEL_ID, shown.channelId)
        assertEquals("Tu pedido va en camino", shown.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals("Llega hoy antes de las 18:00", shown.extras.getString(NotificationCompat.EXTRA_TEXT))

        shown.contentIntent.send()
        val login = shadowOf(Walk.app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component?.className)
        Walk.open(LoginActivity::class.java, login)
    }
}
