/*
 * Supplies the menu's action view by inflating the check_balance layout without a parent, leaving
 * the menu host to attach and size it.
 */
package lat.brio.brio3.module.service

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.ActionProvider
import lat.brio.brio3.R

class CheckBalanceActionProvider(context: Context) : ActionProvider(context) {

    override fun onCreateActionView(): View {
        // Inflate the layout for the action menu
        val layoutInflater = LayoutInflater.from(context)
        return layoutInflater.inflate(R.layout.check_balance, null)
    }

}
