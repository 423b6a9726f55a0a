/*
 * Adapts ProductAndCatalogs search results for BaseAdapter. Every position uses the
 * search_product_item layout, and each new SearchProductsViewHolder receives the click listener
 * passed to the constructor.
 */
package lat.brio.brio3.module.homepage.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import lat.brio.brio3.R
import lat.brio.brio3.data.local.product.ProductAndCatalogs
import lat.brio.brio3.module.home.adapter.SearchProductsViewHolder
import lat.brio.core.adapter.recyclerview.BaseAdapter
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

public class HPSearchProductsAdapter(listener: OnViewHolderClick<ProductAndCatalogs>) : BaseAdapter<ProductAndCatalogs>() {

    private val listener = listener

    override fun getLayoutId(position: Int, item: ProductAndCatalogs): Int {
        return R.layout.search_product_item
    }

    /**
     * All holders share this one listener, so a click on any row reaches the same callback.
     */
    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder = SearchProductsViewHolder(container)
        viewHolder.setClickListener(listener)
        return viewHolder
    }
}
