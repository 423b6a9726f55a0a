/*
 * Renders one Employee as a read-only summary row with name, role, shift and username, and handles
 * no clicks. When posRole or shifts is null, that field shows empty.
 */
package lat.brio.brio3.module.wizard.adapter

import android.view.View
import android.widget.TextView
import lat.brio.brio3.R
import lat.brio.brio3.data.local.wizard.Employee
import lat.brio.core.adapter.recyclerview.BaseViewHolder

class EmployeeSummaryViewHolder(
    override val container: View
) : BaseViewHolder<Employee>(container) {

    override fun bind(item: Employee) {
        super.bind(item)
        container.findViewById<TextView>(R.id.employee_name_textview).text = item.name
        container.findViewById<TextView>(R.id.employee_position_textview).text = item.posRole?.name
        container.findViewById<TextView>(R.id.employee_shift_textview).text = item.shifts?.name
        container.findViewById<TextView>(R.id.employee_id_textview).text = item.username
    }
}
