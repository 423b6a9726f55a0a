/*
 * Binds one product line of a historical supplier order inside a nested list. It shows the name,
 * the quantity and the purchase price formatted as currency, plus the order's product count and
 * total, which are visible only when displayTotals is set.
 */
package lat.brio.brio3.module.suppliers.viewholder

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import lat.brio.brio3.R
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.suppliers.model.HistoricalSupplierOrderItems
import lat.brio.core.adapter.recyclerview.BaseViewHolder

class HistoricalOrderHelperViewHolder(container: View):
    BaseViewHolder<HistoricalSupplierOrderItems>(container) {

    override fun bind(item: HistoricalSupplierOrderItems) {
        super.bind(item)
        container.findViewById<TextView>(R.id.item_name_label)?.text = item.productName ?: ""
        container.findViewById<TextView>(R.id.quantity_label)?.text = item.quantity.toString() ?: "0.0"
        container.findViewById<TextView>(R.id.subtotal_label)?.text = item.purchasePrice.toCurrency() ?: ""

        // Only the row at adapter position 0 shows the product_name view; the other rows make it
        // INVISIBLE rather than GONE, so every row keeps the same space.
        if (adapterPosition == 0)
            container.findViewById<TextView>(R.id.product_name)?.visibility = View.VISIBLE
        else
            container.findViewById<TextView>(R.id.product_name)?.visibility = View.INVISIBLE

        // Totals are written on every row, even hidden ones, so a recycled row that later has
        // displayTotals set shows this item's figures.
        container.findViewById<TextView>(R.id.quantity_total_value)?.text = item.totalProducts.toString() ?: "0.0"
        container.findViewById<TextView>(R.id.product_total_cost_value)?.text = item.total.toCurrency() ?: "$0.0"

        // GONE takes the totals block and its separator out of the layout, so rows without totals
        // collapse.
        if (item.displayTotals){
            container.findViewById<ConstraintLayout>(R.id.total_data_container)?.visibility = View.VISIBLE
            container.findViewById<ConstraintLayout>(R.id.total_data_container)?.visibility = View.VISIBLE
            container.findViewById<View>(R.id.view_separator1)?.visibility = View.VISIBLE
        }else{
            container.findViewById<ConstraintLayout>(R.id.total_data_container)?.visibility = View.GONE
            container.findViewById<ConstraintLayout>(R.id.total_data_container)?.visibility = View.GONE
            container.findViewById<View>(R.id.view_separator1)?.visibility = View.GONE
        }
    }
}
