/*
 * Binds a list of HistoricalSupplierOrder items and gives every item the
 * historical_order_view_holder layout whatever its position. All binding is left to
 * HistoricalOrderViewHolder, which is built from the inflated view alone.
 */
package lat.brio.brio3.module.suppliers.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import lat.brio.brio3.R
import lat.brio.brio3.module.suppliers.model.HistoricalSupplierOrder
import lat.brio.brio3.module.suppliers.viewholder.HistoricalOrderViewHolder
import lat.brio.core.adapter.recyclerview.BaseAdapter

class HistoricalOrderAdapter : BaseAdapter<HistoricalSupplierOrder>() {

    override fun getLayoutId(position: Int, item: HistoricalSupplierOrder): Int = R.layout.historical_order_view_holder

    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder = HistoricalOrderViewHolder(container)
}
