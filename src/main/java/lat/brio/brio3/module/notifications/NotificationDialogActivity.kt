/*
 * Shows one notification as a banner dialog on top of a YouTube-capable activity. The notification
 * arrives as JSON in the "notificationJson" extra and is parsed back into Notifications. Its type
 * string decides both the isAlert flag and which of three banner show methods runs. isAlert is 1
 * only when screenLocationId is 1 and the type is neither TEXT_NEW nor GALLERY_NEW; for example,
 * location 1 with BANNER_IMAGE gives 1, and location 1 with TEXT_NEW gives 0.
 */
package lat.brio.brio3.module.notifications

import android.os.Bundle
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.gson.Gson
import lat.brio.brio3.data.local.notifications.NotificationType
import lat.brio.brio3.data.local.notifications.Notifications
import lat.brio.brio3.module.NotificationBroadcastReceiver
import lat.brio.brio3.widget.banner.BannerView
import lat.brio.core.widget.alertdialog.dialogBanner

class NotificationDialogActivity : YouTubeBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val gson = Gson()
        // The activity must be started with extras holding this key, as
        // NotificationsActivity.launchDialogAlertNotification does; with no extras at all, the !!
        // throws.
        val notification: Notifications = gson.fromJson(intent.extras!!.getString("notificationJson"), Notifications::class.java)

        // A null type becomes an empty string, and a null lookup result falls back to NONE, which
        // then takes the default show path.
        val type = NotificationBroadcastReceiver.valueOf(notification.type.orEmpty()) ?: NotificationType.NONE
        val isAlert = if ((notification.notificationAction?.screenLocationId == 1) && type != NotificationType.TEXT_NEW && type != NotificationType.GALLERY_NEW) 1 else 0

        val bannerView = BannerView(this)
        // The dialog is created before the banner gets its notification, and a lambda that sets
        // bannerView as this activity's content view is passed to dialogBanner.
        val dialog = this.dialogBanner({ setContentView(bannerView) }, isAlert)
        bannerView.setNotification(notification)

        if (type == NotificationType.TEXT_NEW || type == NotificationType.GALLERY_NEW) {
            bannerView.showInAlertDialogNoAction(dialog, this, isAlert)
        } else if(type == NotificationType.BANNER_VIDEO) {
            bannerView.showInAlertDialogNoActions(dialog, this, isAlert)
        } else {
            bannerView.showInAlertDialog(dialog, this, isAlert)
        }
    }

}
