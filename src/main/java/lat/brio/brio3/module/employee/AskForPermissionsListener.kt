/*
 * Handles the result of a Dexter multi-permission request for the employee screen. If every
 * requested permission is granted, it runs the supplied callback. Otherwise it opens the system
 * content picker limited to images. When Dexter asks for a rationale, it shows a dialog whose
 * buttons continue or cancel the pending request.
 */
package lat.brio.brio3.module.employee

import android.content.Intent

import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

import lat.brio.brio3.R
import lat.brio.core.widget.alertdialog.dialog

class AskForPermissionsListener(private val activity: EmployeeActivity, private val permissionsGranted: () -> Unit) : MultiplePermissionsListener {


    override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
        // A null report is ignored, so neither the callback nor the picker runs.
        report?.let { report ->
            if (report.areAllPermissionsGranted()) {
                permissionsGranted()
            } else {
                // Without the permissions, fall back to picking an existing image
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.type = "image/*"
                // The picked image comes back to the activity's result handling under request code
                // 20.
                activity.startActivityForResult(intent, 20)
            }
        }
    }

    override fun onPermissionRationaleShouldBeShown(
        permissions: MutableList<PermissionRequest>?,
        token: PermissionToken?
    ) {

        // Dexter waits on the token, so each button must either continue or cancel the request; a
        // null token leaves nothing to resume.
        val dialog = dialog(activity, {
            setTitle(activity.getString(R.string.app_name))
            setMessage(activity.getString(R.string.partner_camera_permissions_rationale))
            onPositiveButton(activity.getString(R.string.form_button_accept)) {
                token?.continuePermissionRequest()
            }
            onNegativeButton(activity.getString(R.string.form_button_cancel)) {
                token?.cancelPermissionRequest()
            }
        }, R.style.DialogTheme)
        dialog.show()

    }
}
