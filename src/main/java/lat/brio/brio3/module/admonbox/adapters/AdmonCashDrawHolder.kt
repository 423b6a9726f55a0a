/*
 * Binds one CashDrawer to an admin list row. It fills the text fields from the item's fields,
 * picks the lock or unlock icon from its status, and passes taps on the edit and lock buttons to
 * two separate optional listeners, each with the holder's adapter position.
 */
package lat.brio.brio3.module.admonbox.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import lat.brio.brio3.R
import lat.brio.brio3.data.local.cashdrawer.CashDrawer
import lat.brio.core.adapter.recyclerview.BaseViewHolder
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

/**
 * A [BaseViewHolder] class to load a [CashDrawer] object with the [R.layout.cashdraw_admon_item]
 * layout
 *
 * @see BaseViewHolder
 * @see R.layout.cashdraw_admon_item
 */
class AdmonCashDrawHolder(
    override val container: View,
    private val clickListener: OnViewHolderClick<CashDrawer>?,
    private val actionListener: OnViewHolderClick<CashDrawer>?
) : BaseViewHolder<CashDrawer>(container) {
    /**
     * Recycled holders are bound again for each new item, so every field, the icon and both click
     * listeners are set again here from the current item. That way no value or callback stays
     * behind from the previous row.
     */
    override fun bind(item: CashDrawer) {
        super.bind(item)
        container.apply {
            findViewById<TextView>(R.id.textfield_id).text = item.deviceId
            findViewById<TextView>(R.id.textfield_cashdraw).text = item.name
            findViewById<TextView>(R.id.textfield_status).text = item.status
            findViewById<TextView>(R.id.textfield_user).text = item.assignedEmployees
            findViewById<TextView>(R.id.textfield_movement).text = item.movement
            findViewById<TextView>(R.id.textfield_creation).text = item.formatDate(item.createdAt, "dd/MMM/yy")
            // Only the exact string "active" gets the lock icon. Any other status, including a
            // different letter case or an empty string, gets the unlock icon.
            findViewById<ImageView>(R.id.button_lock).setImageResource(
                if (item.status == "active") R.drawable.ic_cashmachine_icon_lock
                else R.drawable.ic_cashmachine_icon_unlock
            )
            // When updatedAt is null this field is cleared.
            findViewById<TextView>(R.id.textfield_update).text = item.updatedAt?.let { item.formatDate(it, "dd/MMM/yy") } ?: ""
            // A null listener makes the tap do nothing. adapterPosition is read when the tap
            // happens, not when the row was bound, so it reflects later moves of the row.
            findViewById<ImageView>(R.id.button_edit).setOnClickListener {
                clickListener?.onItemClick(item, adapterPosition)
            }
            findViewById<ImageView>(R.id.button_lock).setOnClickListener {
                actionListener?.onItemClick(item, adapterPosition)
            }
        }
    }

}
