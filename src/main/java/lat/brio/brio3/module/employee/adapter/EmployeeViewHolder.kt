/*
 * Fills one employee row from an EmployeePosUsers item: name, user name, role, shift, and an
 * active or inactive status shown both as a lock icon and as colored text. The admin flag decides
 * whether the edit and status buttons get show() or invisible(). bind then wires both buttons to
 * the listeners passed in from the adapter, and each click reports the bound item together with
 * the holder's adapter position.
 */
package lat.brio.brio3.module.employee.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import lat.brio.brio3.R
import lat.brio.brio3.data.local.users.EmployeePosUsers
import lat.brio.brio3.module.ext.invisible
import lat.brio.brio3.module.ext.show
import lat.brio.core.adapter.recyclerview.BaseViewHolder
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

class EmployeeViewHolder(override val container: View, editListener: OnViewHolderClick<in EmployeePosUsers>,
                         statusListener: OnViewHolderClick<in EmployeePosUsers>, private val hasAdminRole: Boolean) : BaseViewHolder<EmployeePosUsers>(container) {
    private val editListener: OnViewHolderClick<in EmployeePosUsers>
    private val statusListener: OnViewHolderClick<in EmployeePosUsers>

    override fun bind(item: EmployeePosUsers) {
        super.bind(item)
        val name = container.findViewById<TextView>(R.id.name_textview)
        name.text = item.name
        val user_name = container.findViewById<TextView>(R.id.employee_username_textview)
        user_name.text = item.userName
        // Non-admin rows call invisible() on both buttons, but their click listeners are still set
        // further down in this method.
        if (hasAdminRole) {
            container.findViewById<ImageView>(R.id.edit_button).show()
            container.findViewById<ImageView>(R.id.status_checkbox).show()
        } else {
            container.findViewById<ImageView>(R.id.edit_button).invisible()
            container.findViewById<ImageView>(R.id.status_checkbox).invisible()
        }
        val unit = container.findViewById<TextView>(R.id.unit_textview)
        unit.text = item.role
        val shift = container.findViewById<TextView>(R.id.shift_textview)
        shift.text = item.shift
        // Active employees get the unlock icon and inactive ones the lock icon, so the same image
        // view doubles as the status toggle.
        if (item.isActive) {
            container.findViewById<ImageView>(R.id.status_checkbox).setImageResource(R.drawable.ic_unlock_icon)
        } else {
            container.findViewById<ImageView>(R.id.status_checkbox).setImageResource(R.drawable.ic_lock_icon)
        }
        // Active status text is drawn in tealish and inactive text in cool_grey, as the branch
        // below applies these two values.
        val colorUnLock = ContextCompat.getColor(container.context, R.color.cool_grey)
        val colorLock = ContextCompat.getColor(container.context, R.color.tealish)
        val status = container.findViewById<TextView>(R.id.status_textview)
        if (item.isActive) {
            status.text = status.context.getString(R.string.employee_active)
            status.setTextColor(colorLock)
        } else {
            status.text = status.context.getString(R.string.employee_inactive)
            status.setTextColor(colorUnLock)
        }
        // Listeners are replaced on every bind, so a recycled holder always reports the item it
        // currently shows. adapterPosition is read when the click happens, not when binding.
        container.findViewById<ImageView>(R.id.edit_button).setOnClickListener(View.OnClickListener { editListener.onItemClick(item, adapterPosition) })
        container.findViewById<ImageView>(R.id.status_checkbox).setOnClickListener(View.OnClickListener { statusListener.onItemClick(item, adapterPosition) })
    }

    init {
        this.editListener = editListener
        this.statusListener = statusListener
    }
}
