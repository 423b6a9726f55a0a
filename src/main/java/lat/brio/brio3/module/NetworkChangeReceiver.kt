/*
 * Listens for connectivity broadcasts and keeps the shared AppPreferences online state in step
 * with the active network. Each delivery first notifies observers of the NetworkObservable
 * singleton, then sorts the active network into wifi, mobile or not connected. Losing the
 * connection clears the online and synchronizing flags. The "no connection" dialog appears only
 * when the stored online flag was still true, so it shows once per move from online to offline.
 * The dialog goes on the first unpaused activity, found by reflection, and is posted to the main
 * thread.
 */
package lat.brio.brio3.module

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import java.util.Observable
import lat.brio.brio3.R
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.core.widget.alertdialog.dialog

class NetworkChangeReceiver : BroadcastReceiver() {

    val TYPE_WIFI = 1
    val TYPE_MOBILE = 2
    val TYPE_NOT_CONNECTED = 0

    private var context: Context? = null

    override fun onReceive(context: Context?, intent: Intent?) {
        // Kept so that the runnable posted later in launchDialogBoxNotification can still resolve
        // the button label.
        this.context = context
        // Observers are notified before validateConnectivityStatus runs, so any observer reading
        // AppPreferences.isOnline at this point sees the previous state.
        NetworkObservable.instance.connectionChanged()

        // Throws if the broadcast arrives with a null context.
        validateConnectivityStatus(context!!)
    }

    fun validateConnectivityStatus(context: Context) {
        val conn = getConnectivityStatus(context)
        if (conn == TYPE_NOT_CONNECTED) {
            // Checks the flag before it is overwritten below, which is what limits the dialog to
            // the online-to-offline transition.
            if(AppPreferences.isOnline) {
                val title = context.resources.getString(R.string.notification_conntittle)
                val message = context.resources.getString(R.string.notification_noconnection)
                launchDialogBoxNotification(title, message)
            }
            AppPreferences.isOnline = false
            AppPreferences.isSynchronizing = false
        }
        else {
            AppPreferences.isOnline = true
        }
    }

    /**
     * Only wifi and mobile count as connected, so a null active network or any other network type
     * returns TYPE_NOT_CONNECTED (0) and is handled as offline.
     */
    fun getConnectivityStatus(context: Context): Int {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val activeNetwork = cm.activeNetworkInfo

        if (null != activeNetwork) {
            if (activeNetwork.type == ConnectivityManager.TYPE_WIFI) {
                return TYPE_WIFI
            }

            if (activeNetwork.type == ConnectivityManager.TYPE_MOBILE) {
                return TYPE_MOBILE
            }
        }
        return TYPE_NOT_CONNECTED
    }

    private fun launchDialogBoxNotification(title: String, message: String) {
        val activity = getActivity()
        if(activity!=null) {

            // Posting to the main looper puts the dialog on the UI thread.
            Handler(Looper.getMainLooper()).post {
                dialog(activity, {
                    this.title = title ?: ""
                    this.message = message ?: ""
                    // Falls back to a literal label if the stored context is null.
                    onPositiveButton(context?.getString(R.string.form_button_accept) ?: "ACEPTAR")
                }, R.style.DialogTheme).show()
            }

        }

    }

    // Finds the first non-paused activity through the hidden ActivityThread records.
    @SuppressLint("PrivateApi")
    private fun getActivity(): Activity? {
        val activityThreadClass = Class.forName("android.app.ActivityThread")
        val activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null)
        val activitiesField = activityThreadClass.getDeclaredField("mActivities")
        activitiesField.isAccessible = true

        @Suppress("UNCHECKED_CAST")
        val activities = activitiesField.get(activityThread) as Map<Any, Any> ?:
        return null

        // The first record whose paused field is false wins, so the result depends on the map's
        // iteration order; null is returned when every record is paused.
        for (activityRecord in activities.values) {
            val activityRecordClass = activityRecord.javaClass
            val pausedField = activityRecordClass.getDeclaredField("paused")
            pausedField.isAccessible = true
            if (!pausedField.getBoolean(activityRecord)) {
                val activityField = activityRecordClass.getDeclaredField("activity")
                activityField.isAccessible = true
                return activityField.get(activityRecord) as Activity
            }
        }

        return null
    }

    /**
     * A single lazily created instance is shared by all receivers, so observers registered
     * anywhere hear every change.
     */
    class NetworkObservable : Observable() {
        companion object {
            val instance: NetworkObservable by lazy { NetworkObservable() }
        }

        fun connectionChanged() {
            // notifyObservers does nothing unless the changed flag is set first.
            setChanged()
            notifyObservers()
        }
    }
}
