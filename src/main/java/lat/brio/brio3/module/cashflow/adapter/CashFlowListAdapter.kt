/*
 * Recycler adapter that shows every CashFlow record with the same cashflow_item layout and wraps
 * each view in a CashFlowViewHolder. Storing and updating the list is left to BaseAdapter.
 */
package lat.brio.brio3.module.cashflow.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.R
import lat.brio.brio3.data.local.cashflow.CashFlow
import lat.brio.core.adapter.recyclerview.BaseAdapter

class CashFlowListAdapter : BaseAdapter<CashFlow>() {

    override fun getViewHolder(
        container: View,
        viewType: Int
    ): RecyclerView.ViewHolder = CashFlowViewHolder(container)

    override fun getLayoutId(position: Int, item: CashFlow): Int {
        return R.layout.cashflow_item
    }
}
