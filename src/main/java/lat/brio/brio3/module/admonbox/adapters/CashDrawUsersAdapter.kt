/*
 * Feeds employee rows to a RecyclerView through CashDrawUserHolder, with every row sharing one
 * check-change listener. It can also mark given employees as assigned and redraw the list.
 */
package lat.brio.brio3.module.admonbox.adapters

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import lat.brio.brio3.R
import lat.brio.brio3.data.local.users.EmployeePosUsers
import lat.brio.core.adapter.recyclerview.BaseAdapter

class CashDrawUsersAdapter(private val clickListener: CashDrawUserHolder.CashDrawUserStatusChange) :
    BaseAdapter<EmployeePosUsers>() {

    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder =
        CashDrawUserHolder(container, clickListener)

    override fun getLayoutId(position: Int, item: EmployeePosUsers) = R.layout.dialog_user_item
    /**
     * Items are matched by b2CId, and the flag is only ever set to true, never cleared. Employees
     * missing from the list keep their previous state, and every row is then redrawn.
     */
    fun updateAllAsigned(employees: List<EmployeePosUsers>) {
        data.forEach { cashdraw ->
            employees.find { cashdraw.b2CId == it.b2CId }?.let {
                cashdraw.hasPosAsigned = true
            }
        }
        notifyDataSetChanged()
    }
}
