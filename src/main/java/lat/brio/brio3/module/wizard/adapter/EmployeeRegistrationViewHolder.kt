/*
 * Renders one Employee as a row in the editable registration list, showing its role name and name.
 * It wires the delete icon to the callback passed in at construction, so the owning screen decides
 * what deleting does.
 */
package lat.brio.brio3.module.wizard.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import lat.brio.brio3.R
import lat.brio.brio3.data.local.wizard.Employee
import lat.brio.core.adapter.recyclerview.BaseViewHolder
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

class EmployeeRegistrationViewHolder(
        override val container: View,
        private val deleteClick: OnViewHolderClick<Employee>
) : BaseViewHolder<Employee>(container) {

    override fun bind(item: Employee) {
        super.bind(item)
        // A null posRole sets null text, which TextView shows as empty.
        container.findViewById<TextView>(R.id.employee_position_textview).text = item.posRole?.name
        container.findViewById<TextView>(R.id.employee_name_textview).text = item.name


        container.findViewById<ImageView>(R.id.delete_employee_imageview).setOnClickListener(null)
        container.findViewById<ImageView>(R.id.delete_employee_imageview).setOnClickListener {
            // adapterPosition is read when the click happens, not at bind time, so the callback
            // gets the row's position at that moment.
            deleteClick.onItemClick(item, adapterPosition)
        }
    }
}
