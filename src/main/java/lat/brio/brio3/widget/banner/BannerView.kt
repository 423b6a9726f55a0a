/*
 * Hosts a notification banner inside an AlertDialog. The constructors inflate dialog_banner as a
 * full-size child, and setNotification stores the notification and adds type-specific content into
 * container_views. One of the showInAlertDialog variants then wires the buttons, shows the dialog
 * and sizes its window. The stored notification is read only when the continue button is pressed,
 * where its action either opens a web URL or starts HomeActivity at a section through
 * goToSectionByParam.
 */
package lat.brio.brio3.widget.banner

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout

import androidx.appcompat.app.AlertDialog

import com.facebook.drawee.view.SimpleDraweeView
import com.squareup.picasso.Picasso

import lat.brio.brio3.R
import lat.brio.brio3.data.local.notifications.NotificationType
import lat.brio.brio3.data.local.notifications.Notifications
import lat.brio.brio3.module.NotificationBroadcastReceiver
import lat.brio.brio3.module.home.HomeActivity

import tr.com.harunkor.gifviewplayer.GifMovieView

class BannerView : FrameLayout {

    /**
     * Set by setNotification and read at click time by the continue button; when it is null,
     * neither action branch runs.
     */
    private var mNotification: Notifications? = null

    /* Action types */
    private val actionURL: Int = 1

    private val actionSECTION: Int = 2

    constructor(context: Context) : this(context, null) {

    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {

    }

    /**
     * Both shorter constructors end here; because the inflated root is a child of this view,
     * findViewById on this view reaches the dialog's buttons and container.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val inflater = LayoutInflater.from(context)
        val root = inflater.inflate(R.layout.dialog_banner, null)
        addView(root, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun showInAlertDialog(alert: AlertDialog, activity: Activity, dialogType: Int) {
        // Any dismissal, whether from the buttons below or from a cancel with the back key, calls
        // onBackPressed on the given activity.
        alert.setOnDismissListener {
            activity.onBackPressed()
        }

        val closeButton = findViewById<Button>(R.id.button_close)
        closeButton.setOnClickListener {
            alert.dismiss()
        }

        val actionsButton = findViewById<Button>(R.id.button_continue)
        actionsButton.setOnClickListener {
            alert.dismiss()

            // Type 1 is a link. Inside this branch the local actionURL shadows the field and holds
            // the action content, which is opened only if it matches Patterns.WEB_URL; if no app
            // can handle it, a warning is logged instead of a crash.
            if (mNotification?.notificationAction?.actionTypeId == actionURL) { /* LINK*/

                val actionURL = mNotification?.notificationAction?.actionContent

                if (actionURL != null && Patterns.WEB_URL.matcher(actionURL).matches()) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(actionURL)
                    try {
                        context.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Log.w("Notification", "No activity to open link", e)
                    }
                }

            } else if (mNotification?.notificationAction?.actionTypeId == actionSECTION) { /* SECTION */

                // Type 2 is a section: the content string goes to goToSectionByParam, which parses
                // it as an integer.
                val sectionID = mNotification?.notificationAction?.actionContent
                sectionID?.let {
                    goToSectionByParam(it)
                }
            }

        }
        alert.setCancelable(true)
        alert.show()

        val r = Rect()
        val window = activity.window
        window.decorView.getWindowVisibleDisplayFrame(r)


        // The window is sized after show. dialogType 0 uses the full visible width and the height
        // less the status bar; any other type uses 80% of both. For a 1080x1920 frame with a 72px
        // status bar, type 0 gives 1080x1848 and type 1 gives 864x1478.
        alert.window.setLayout(
                ((r.width()) * if (dialogType == 0) 1.0f else 0.8f).toInt(),
                ((r.height() - statusBarHeight) * if (dialogType != 0) 0.8f else 1.0f).toInt())
    }

    /**
     * Looks up the platform dimension named status_bar_height and returns 0 when no resource id is
     * found.
     */
    val statusBarHeight: Int
        get() {
            val resId = resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (resId > 0) {
                resources.getDimensionPixelSize(resId)
            } else 0

        }

    /**
     * Runs the full setup and then hides only the continue button, so the dialog can be closed but
     * never acts on the notification.
     */
    fun showInAlertDialogNoAction(alert: AlertDialog, activity: Activity, dialogType: Int) {
        showInAlertDialog(alert, activity, dialogType)

        val actionsButton = findViewById<Button>(R.id.button_continue)
        actionsButton.visibility = View.GONE
    }

    //Shows the alert without any buttons
    fun showInAlertDialogNoActions(alert: AlertDialog, activity: Activity, dialogType: Int) {
        // With both buttons gone, the dialog can still be dismissed by cancelling, because
        // showInAlertDialog made it cancelable.
        showInAlertDialog(alert, activity, dialogType)
        findViewById<Button>(R.id.button_close).visibility = View.GONE
        findViewById<Button>(R.id.button_continue).visibility = View.GONE
    }

    fun setNotification(notification: Notifications?) {
        mNotification = notification

        // Content is added only when the notification has an action, and each call adds views to
        // container_views without removing earlier ones. A null type is passed as an empty string,
        // and a null mapping falls back to NONE, which only logs.
        notification?.notificationAction?.let {
            val notificationType = notification.type
            val notificationTypeActual = NotificationBroadcastReceiver.valueOf(notificationType ?: "")
            val type = notificationTypeActual ?: NotificationType.NONE
            when (type) {
                NotificationType.BANNER_IMAGE -> {
                    LayoutInflater.from(context).inflate(R.layout.dialog_banner_image, findViewById<FrameLayout>(R.id.container_views), true)

                    val url = notification.image
                    if (url != null) {

                        // An empty image URL reaches Picasso as null, while a null URL skips
                        // loading entirely.
                        Picasso.get().load(if (url.isNotEmpty()) url else null).fit().centerCrop().into(findViewById<SimpleDraweeView>(R.id.image_view_thumbnail))
                    } else {}
                }
                NotificationType.BANNER_VIDEO -> {
                    // The video view takes the notification content as its source, whereas the
                    // image and gif types use the image field.
                    val mYoutubeView = YoutubeTypeView(context)
                    findViewById<FrameLayout>(R.id.container_views).addView(mYoutubeView)
                    notification.content?.let {
                        mYoutubeView.setURLsource(it)
                    }
                }
                NotificationType.BANNER_GIF -> {
                    LayoutInflater.from(context).inflate(R.layout.dialog_banner_gif, findViewById<FrameLayout>(R.id.container_views), true)

                    notification.image?.let {
                        findViewById<GifMovieView>(R.id.gif_view_player).setMovieUrl(it)
                    }
                }
                NotificationType.TEXT_NEW -> {
                    // TEXT_NEW and GALLERY_NEW share TextMediaTypeView and differ only in the type
                    // passed to it.
                    val textMediaTypeView = TextMediaTypeView(context)
                    findViewById<FrameLayout>(R.id.container_views).addView(textMediaTypeView)
                    textMediaTypeView.setNotification(notification, NotificationType.TEXT_NEW)
                }
                NotificationType.GALLERY_NEW -> {
                    val textMediaTypeView = TextMediaTypeView(context)
                    findViewById<FrameLayout>(R.id.container_views).addView(textMediaTypeView)
                    textMediaTypeView.setNotification(notification, NotificationType.GALLERY_NEW)
                }
                else -> Log.w("Notification", "Not supported type")
            }
        }
    }


    /**
     * Non-numeric content makes parseInt throw NumberFormatException, which is not caught here.
     * For example, "1" stays 1 and "3" becomes 4.
     */
    fun goToSectionByParam(actionContent: String) {

        // Section ids above 1 are shifted by one
        val sectionIdApp = if (Integer.parseInt(actionContent) > 1)
            Integer.parseInt(actionContent) + 1
        else
            Integer.parseInt(actionContent)

        //Go to section main
        val intent = Intent(context, HomeActivity::class.java)
        // CLEAR_TOP removes any activities above an existing HomeActivity in the task before it
        // handles the extras.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("FROM_BANNER", true) //Extra parameters
        intent.putExtra("SECTION_ID", sectionIdApp)
        context.startActivity(intent)
    }

}
