/*
 * Handles a row tap on a cash drawer. It first checks whether the current user has the admin role.
 * Admins get a CashDrawDialog built from the store id, device id, name and whether the status is
 * "active". When that dialog closes, the drawer list reloads. Other users see only an error dialog
 * with an accept button.
 */
package lat.brio.brio3.module.admonbox

import android.content.DialogInterface
import lat.brio.brio3.R
import lat.brio.brio3.data.local.cashdrawer.CashDrawer
import lat.brio.core.adapter.recyclerview.OnViewHolderClick
import lat.brio.core.widget.alertdialog.dialog

class AdmonCashDrawClickListener(private val activity: AdmonCashDrawActivity) : OnViewHolderClick<CashDrawer> {

    override fun onItemClick(item: CashDrawer, position: Int) {

        if (activity.viewModel.currentUserHasAdminRol()) {

            // The current store and the drawer's name must both be non-null, or the !! calls
            // throw.
            val dialog = CashDrawDialog.newInstance(activity.viewModel.currentStore.value!!.storeId,
                    item.deviceId,
                    item.name!!,
                    item.status == "active")
            // Back presses and outside taps cannot close the dialog.
            dialog.isCancelable = false
            // Reloads the cash drawers once the dialog is closed
            dialog.setOnDismiss(DialogInterface.OnDismissListener {
                activity.viewModel.getCashDrawers(activity.viewModel.currentStore.value!!.storeId)
            })

            dialog.show(activity.supportFragmentManager, "CashDrawDialog")
        } else {
            // Nothing is reloaded on this path, because the drawer data was not touched.
            activity.dialog({
                setTitle(activity.getString(R.string.cashdraw_error_title))
                setMessage(activity.getString(R.string.cashdraw_error_message_role))
                onPositiveButton(activity.getString(R.string.cashdraw_label_accept))
            }, R.style.DialogTheme).show()
        }
    }
}
