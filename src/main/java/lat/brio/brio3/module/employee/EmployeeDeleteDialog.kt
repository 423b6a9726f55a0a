/*
 * Builds the delete-confirmation dialog for one employee, to be passed as the builder function of
 * a CustomAlertDialog. The message names the employee, and accept asks the activity to delete.
 */
package lat.brio.brio3.module.employee

import lat.brio.brio3.R
import lat.brio.brio3.data.local.users.EmployeePosUsers
import lat.brio.core.widget.alertdialog.CustomAlertDialog

class EmployeeDeleteDialog(private val employee: EmployeePosUsers, private val activity: EmployeeActivity):Function1<CustomAlertDialog,Unit>{

    override fun invoke(alertDialog: CustomAlertDialog) {
        alertDialog.setTitle(activity.getString(R.string.app_name))
        alertDialog.setMessage(activity.getString(R.string.employee_confirmdelete_dialog, employee.name))

        alertDialog.onPositiveButton(activity.getString(R.string.form_button_accept)) {
            activity.deleteEmployee()
        }
        alertDialog.onNegativeButton(activity.getString(R.string.cancel)) {
            // Cancel only dismisses the dialog, so no deletion happens.
            alertDialog.dialog?.dismiss()
        }

    }

}
