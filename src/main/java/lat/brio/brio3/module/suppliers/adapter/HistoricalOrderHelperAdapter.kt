/*
 * Lists HistoricalSupplierOrderItems, each in the historical_order_helper_view_holder layout
 * whatever its position. HistoricalOrderHelperViewHolder is built from the inflated view alone, so
 * this adapter gives the rows no click callback.
 */
package lat.brio.brio3.module.suppliers.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import lat.brio.brio3.R
import lat.brio.brio3.module.suppliers.model.HistoricalSupplierOrderItems
import lat.brio.brio3.module.suppliers.viewholder.HistoricalOrderHelperViewHolder
import lat.brio.core.adapter.recyclerview.BaseAdapter

class HistoricalOrderHelperAdapter: BaseAdapter<HistoricalSupplierOrderItems>() {

    override fun getLayoutId(position: Int, item: HistoricalSupplierOrderItems): Int = R.layout.historical_order_helper_view_holder

    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder = HistoricalOrderHelperViewHolder(container)
}
