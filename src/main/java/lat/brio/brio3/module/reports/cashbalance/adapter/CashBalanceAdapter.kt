/*
 * Shows CashBalance entries in a RecyclerView. Every position uses the same cash balance item
 * layout, and each inflated view is wrapped in a CashBalanceViewHolder regardless of viewType.
 */
package lat.brio.brio3.module.reports.cashbalance.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import lat.brio.brio3.R
import lat.brio.brio3.data.local.report.cashbalance.CashBalance
import lat.brio.core.adapter.recyclerview.BaseAdapter

class CashBalanceAdapter : BaseAdapter<CashBalance>() {
    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder {
        return CashBalanceViewHolder(container)
    }

    override fun getLayoutId(position: Int, item: CashBalance): Int {
        return R.layout.layout_cash_balance_item
    }
}
