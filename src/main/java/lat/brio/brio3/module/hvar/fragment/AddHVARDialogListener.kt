/*
 * Lets the product dialog have the list fragment hide the keyboard and the navigation bar, both
 * run on the UI thread.
 */
package lat.brio.brio3.module.hvar.fragment

import com.microsoft.appcenter.utils.HandlerUtils

import lat.brio.brio3.module.ext.hideKeyBoard
import lat.brio.brio3.module.hvar.dialog.AddHVARProductDialog

class AddHVARDialogListener constructor(
    private val fragment: HVAROrderProductListFragment) : AddHVARProductDialog.DialogListener{

    override fun hideKeyboard() {
        HandlerUtils.runOnUiThread {
            // With no activity attached, the keyboard step is skipped but the bar is still hidden.
            fragment.activity?.let { activity ->
                hideKeyBoard(activity)
            }

            fragment.hideNavigationBar()
        }
    }
}
