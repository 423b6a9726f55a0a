/*
 * Adapter for the employee summary list. Every row uses layout_employee_summary_item and a
 * click-free EmployeeSummaryViewHolder, with position and view type ignored.
 */
package lat.brio.brio3.module.wizard.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.R
import lat.brio.brio3.data.local.wizard.Employee
import lat.brio.core.adapter.recyclerview.BaseAdapter

class EmployeesSummaryAdapter : BaseAdapter<Employee>() {

    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder {
        return EmployeeSummaryViewHolder(container)
    }

    override fun getLayoutId(position: Int, item: Employee) = R.layout.layout_employee_summary_item

}
