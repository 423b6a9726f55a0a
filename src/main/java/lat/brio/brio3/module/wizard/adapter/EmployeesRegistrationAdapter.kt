/*
 * Adapter for the editable employee list. Every row, whatever its position or view type, uses
 * layout_employee_item and an EmployeeRegistrationViewHolder, and all rows share the single delete
 * callback given here.
 */
package lat.brio.brio3.module.wizard.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.R
import lat.brio.brio3.data.local.wizard.Employee
import lat.brio.core.adapter.recyclerview.BaseAdapter
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

class EmployeesRegistrationAdapter(private val deleteClick: OnViewHolderClick<Employee>) : BaseAdapter<Employee>() {

    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder {
        return EmployeeRegistrationViewHolder(container, deleteClick)
    }

    override fun getLayoutId(position: Int, item: Employee) = R.layout.layout_employee_item

}
