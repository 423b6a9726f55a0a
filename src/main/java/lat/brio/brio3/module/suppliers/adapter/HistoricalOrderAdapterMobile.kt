/*
 * Binds HistoricalSupplierOrderMobile items with the same historical_order_view_holder layout used
 * for HistoricalSupplierOrder, but hands each inflated view to HistoricalOrderViewHolderMobile.
 * Only the holder and item type differ, and no listener is passed.
 */
package lat.brio.brio3.module.suppliers.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import lat.brio.brio3.R
import lat.brio.brio3.module.suppliers.model.HistoricalSupplierOrderMobile
import lat.brio.brio3.module.suppliers.viewholder.HistoricalOrderViewHolderMobile
import lat.brio.core.adapter.recyclerview.BaseAdapter

class HistoricalOrderAdapterMobile : BaseAdapter<HistoricalSupplierOrderMobile>() {
    override fun getLayoutId(position: Int, item: HistoricalSupplierOrderMobile): Int = R.layout.historical_order_view_holder

    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder = HistoricalOrderViewHolderMobile(container)
}
