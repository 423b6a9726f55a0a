package lat.brio.brio3.module.ext

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import lat.brio.brio3.module.ext.getDeviceId as storedOrAndroidDeviceId

/**
 * Inflates [layoutRes] with this group as parent for its layout params; the view is added only
 * when [attachToRoot] is true.
 */
fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)

/**
 * The device id the app works with: the stored one, or ANDROID_ID while none is stored. (Called
 * through an alias: since API 34, Context has its own getDeviceId(), which would win.)
 */
val Context.deviceId: String
    get() = storedOrAndroidDeviceId()

/**
 * Shows [dialog] when [display] is true (once, if it is already showing) and dismisses it
 * otherwise.
 */
fun showLoader(dialog: Dialog, display: Boolean) = dialog.showLoader(display)
