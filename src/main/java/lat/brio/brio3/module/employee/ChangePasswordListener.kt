/*
 * Handles a submitted change-password form by adding the current employee's b2CId to the map. It
 * finishes the activity once the view model emits a non-null result.
 */
package lat.brio.brio3.module.employee

import androidx.lifecycle.Observer

import lat.brio.brio3.module.employee.dialog.ChangePasswordDialog

class ChangePasswordListener(private val activity: EmployeeActivity) : ChangePasswordDialog.Listener {

    override fun changePassword(map: HashMap<String, String>) {
        // With no current employee, nothing is sent.
        activity.employeePosUsers?.let { partnerUser ->
            map["b2CID"] = partnerUser.b2CId
            activity.viewModel.changePassword(map).observe(activity, Observer {
                it?.let {
                    activity.finish()
                }
            })
        }
    }
}
