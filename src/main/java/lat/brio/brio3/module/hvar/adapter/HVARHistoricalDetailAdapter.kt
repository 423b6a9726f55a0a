/*
 * Shows Products as historical_inventory_detail_item rows, reusing
 * HistoricalInventoryDetailViewHolder from the historical inventory module. Both lists therefore
 * render products with the same layout and binding.
 */
package lat.brio.brio3.module.hvar.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.R
import lat.brio.brio3.data.local.chargeinventory.Products
import lat.brio.brio3.module.historicalinventory.adapter.HistoricalInventoryDetailViewHolder
import lat.brio.core.adapter.recyclerview.BaseAdapter

class HVARHistoricalDetailAdapter : BaseAdapter<Products>(){

    override fun getLayoutId(position: Int, item: Products): Int {
        return R.layout.historical_inventory_detail_item
    }
    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder {
        return HistoricalInventoryDetailViewHolder(container)
    }
}
