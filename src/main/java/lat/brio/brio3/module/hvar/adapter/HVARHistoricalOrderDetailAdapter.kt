/*
 * Shows OrderDetailsSession entries as order_detail_hvar_item rows bound by
 * HVARHistoricalOrderDetailViewHolder. Unlike the confirm-order adapter over the same item type,
 * it wires no listener into its holders.
 */
package lat.brio.brio3.module.hvar.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.R
import lat.brio.brio3.module.hvar.viewholder.HVARHistoricalOrderDetailViewHolder
import lat.brio.core.adapter.recyclerview.BaseAdapter
import lat.brio.hvarcore.data.local.hvar.OrderDetailsSession

class HVARHistoricalOrderDetailAdapter : BaseAdapter<OrderDetailsSession>(){
    override fun getLayoutId(position: Int, item: OrderDetailsSession): Int {
        return R.layout.order_detail_hvar_item
    }
    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder {
        return HVARHistoricalOrderDetailViewHolder(container)
    }
}
