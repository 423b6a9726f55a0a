/*
 * Fills one product row with the product's display name, stock and SKU after the base holder's own
 * bind.
 */
package lat.brio.brio3.module.historicalinventory.adapter

import android.view.View

import kotlinx.android.synthetic.main.historical_inventory_detail_item.view.*
import lat.brio.brio3.data.local.chargeinventory.Products
import lat.brio.core.adapter.recyclerview.BaseViewHolder

class HistoricalInventoryDetailViewHolder(override val container: View) : BaseViewHolder<Products>(container) {

    override fun bind(item: Products) {
        super.bind(item)
        with(container) {
            name_textview.text = item.displayProductName
            // toString keeps the Int from being taken as a string resource id by setText.
            stock_textview.text = item.stock.toString()
            sku_textview.text = item.sku
        }
    }

}
