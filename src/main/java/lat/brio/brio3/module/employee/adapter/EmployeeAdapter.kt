/*
 * Supplies employee rows to a RecyclerView by handing every view holder it creates the edit
 * listener, the status listener and the admin flag it was built with. All rows use one layout.
 */
package lat.brio.brio3.module.employee.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import lat.brio.brio3.R
import lat.brio.brio3.data.local.users.EmployeePosUsers
import lat.brio.core.adapter.recyclerview.BaseAdapter
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

class EmployeeAdapter(
        editListener: OnViewHolderClick<in EmployeePosUsers>,
        statusListener: OnViewHolderClick<in EmployeePosUsers>,
        private val hasAdminRole: Boolean
) : BaseAdapter<EmployeePosUsers>() {
    private val editListener: OnViewHolderClick<in EmployeePosUsers>
    private val statusListener: OnViewHolderClick<in EmployeePosUsers>
    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder {
        return EmployeeViewHolder(container, editListener, statusListener, hasAdminRole)
    }

    /**
     * The layout ignores both position and item, so every row is the same view type and view
     * holders can be reused for any employee.
     */
    override fun getLayoutId(position: Int, item: EmployeePosUsers): Int {
        return R.layout.employee_item
    }

    init {
        this.editListener = editListener
        this.statusListener = statusListener
    }
}
