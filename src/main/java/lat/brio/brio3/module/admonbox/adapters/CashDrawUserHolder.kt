package lat.brio.brio3.module.admonbox.adapters

import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import lat.brio.brio3.R
import lat.brio.brio3.data.local.users.EmployeePosUsers
import lat.brio.core.adapter.recyclerview.BaseViewHolder

/**
 * A [BaseViewHolder] class to load [EmployeePosUsers] object with the
 * [R.layout.dialog_user_item] layout
 *
 * @see BaseViewHolder
 * @see R.layout.dialog_user_item
 */
class CashDrawUserHolder(
    override val container: View,
    private val clickListener: CashDrawUserStatusChange?
) : BaseViewHolder<EmployeePosUsers>(container) {

    override fun bind(item: EmployeePosUsers) {
        super.bind(item)
        container.apply {
            // Detach the old listener before setting isChecked. Otherwise, rebinding a recycled
            // holder would fire the previous item's callback with this item's stored state.
            findViewById<CheckBox>(R.id.checkbox_status).setOnCheckedChangeListener(null)
            findViewById<CheckBox>(R.id.checkbox_status).isChecked = item.hasPosAsigned
            findViewById<TextView>(R.id.textview_name).text = item.name
            findViewById<TextView>(R.id.textview_rol).text = item.role
            // This is attached only after the checkbox holds the stored state, so only user taps
            // reach the listener. The position is read when the tap happens.
            findViewById<CheckBox>(R.id.checkbox_status).setOnCheckedChangeListener { _, checked ->
                clickListener!!.onCheckedChange(item, checked, adapterPosition)
            }
        }
    }

    /**
     * An interface to use as ClickListener for CashdrawUsers objects in [CashDrawUserHolder]
     *
     * @param onCheckedChange A method to setup as CallBack on Checked change
     */
    interface CashDrawUserStatusChange {
        fun onCheckedChange(item: EmployeePosUsers, isChecked: Boolean, position: Int)
    }
}
