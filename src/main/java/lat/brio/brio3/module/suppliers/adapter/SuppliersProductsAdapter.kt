/*
 * Lists products with their catalogs in the supplier_product_view_holder layout. Each row gets a
 * SuppliersProductsViewHolder with the context and the Listener, through which deletes, typed
 * amounts and increase or decrease taps are reported. Before a holder is made, its price and
 * quantity fields get money text watchers.
 */
package lat.brio.brio3.module.suppliers.adapter

import android.content.Context
import android.view.View

import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView

import lat.brio.brio3.R
import lat.brio.brio3.data.local.product.ProductAndCatalogs
import lat.brio.brio3.module.ext.bigDecimalMoneyTextWatcher
import lat.brio.brio3.module.suppliers.viewholder.SuppliersProductsViewHolder
import lat.brio.core.adapter.recyclerview.BaseAdapter

class SuppliersProductsAdapter(private val context: Context, private val listener: Listener) : BaseAdapter<ProductAndCatalogs>() {

    interface Listener {
        fun onDeleteClick(item: ProductAndCatalogs, adapterPosition: Int)
        fun onNewAmount(item: ProductAndCatalogs)
        fun onIncrease(item: ProductAndCatalogs)
        fun onDecrease(item: ProductAndCatalogs)
    }

    override fun getLayoutId(position: Int, item: ProductAndCatalogs): Int = R.layout.supplier_product_view_holder

    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder {
        // Safe calls skip any field the inflated view lacks; the quantity field gets the same
        // watcher with an extra true flag.
        container.findViewById<AppCompatEditText>(R.id.buying_price_value)?.bigDecimalMoneyTextWatcher(8)
        container.findViewById<AppCompatEditText>(R.id.sale_price_value)?.bigDecimalMoneyTextWatcher(8)
        container.findViewById<AppCompatEditText>(R.id.bulk_product_quantity)?.bigDecimalMoneyTextWatcher(8, true)
        return SuppliersProductsViewHolder(context, container, listener)
    }
}
