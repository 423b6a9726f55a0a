/*
 * Turns permission request results into either a granted callback or a dialog explaining what was
 * denied. Callers register a PermissionCallback with withCallback, then pass the request results
 * to checkPermission. If any result is denied, the dialog lists messages for the recognized denied
 * permissions, followed by a login note. Retry hands control back through onRetryAskPermissions,
 * and Cancel finishes the activity.
 */
package lat.brio.brio3.data.helpers

import android.app.Activity
import android.content.pm.PackageManager
import lat.brio.brio3.R
import lat.brio.core.widget.alertdialog.dialog

class PermissionsHelper(private val activity: Activity) {

    private var permissionCallback: PermissionCallback? = null

    fun withCallback(permissionCallback: PermissionCallback) : PermissionsHelper {
        this.permissionCallback = permissionCallback
        return this
    }

    fun checkPermission(permissions: Array<out String?>, grantResults: IntArray) : PermissionsHelper {
        if (grantResults.isNotEmpty()) {

            // Check if the required permissions were granted (no denied)
            var permissionsGranted = true
            for (result in grantResults) {
                // The loop stops at the first denied result, so the flag is true only if every
                // result was granted. An empty results array skips both branches.
                permissionsGranted = result == PackageManager.PERMISSION_GRANTED
                if (!permissionsGranted) break
            }

            if (permissionsGranted) {
                permissionCallback?.onPermissionsGranted()
            } else {
                showDeniedPermissionDialog(grantResults, permissions)
            }
        }
        return this
    }

    private fun showDeniedPermissionDialog(grantResults: IntArray, permissions: Array<out String?>) {

        var permissionsMessage: String = ""
        // Index i pairs each result with the permission at the same position, so the two arrays
        // must line up.
        for (i in 0..(grantResults.size-1)) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                when (permissions[i]) {

                    // Here we should add all permissions
                    android.Manifest.permission.ACCESS_FINE_LOCATION -> permissionsMessage += activity.getString(R.string.permission_access_fine_location_required)
                    android.Manifest.permission.READ_PHONE_STATE -> permissionsMessage += activity.getString(R.string.permission_read_phone_state_required)

                }

                // The separator is added after each denied entry once the text is non-empty. For
                // one denied fine location, the text becomes its message, a blank line, then the
                // login note.
                if (permissionsMessage.isNotEmpty()) {
                    permissionsMessage += "\n\n"
                }
            }
        }

        permissionsMessage += activity.getString(R.string.permission_login_information)

        dialog(activity, {
            // Set title
            title = activity.getString(R.string.required_permissions_title)

            // Set permissions message
            message = permissionsMessage

            // Set action for retry
            onPositiveButton(activity.getString(R.string.retry), {
                permissionCallback?.onRetryAskPermissions()
            })
            // Set action for cancel
            onNegativeButton(activity.getString(R.string.cancel), {
                activity.finish()
            })
        },
            R.style.DialogTheme
        ).show()
    }

    interface PermissionCallback {
        fun onPermissionsGranted()
        fun onRetryAskPermissions()
    }
}
