/*
 * Shows the products of one inventory movement, each row built by
 * HistoricalInventoryDetailViewHolder from the same layout whatever the position.
 */
package lat.brio.brio3.module.historicalinventory.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import lat.brio.brio3.R
import lat.brio.brio3.data.local.chargeinventory.Products
import lat.brio.core.adapter.recyclerview.BaseAdapter

class HistoricalInventoryDetailAdapter : BaseAdapter<Products>() {

    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder {
        return HistoricalInventoryDetailViewHolder(container)
    }

    override fun getLayoutId(position: Int, item: Products): Int {
        return R.layout.historical_inventory_detail_item

    }
}
