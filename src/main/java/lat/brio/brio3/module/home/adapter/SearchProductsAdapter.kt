/*
 * Feeds product search results into a RecyclerView, giving each row the search item layout and a
 * view holder that sends taps to the supplied listener.
 */
package lat.brio.brio3.module.home.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.R
import lat.brio.brio3.data.local.product.ProductAndCatalogs
import lat.brio.core.adapter.recyclerview.BaseAdapter
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

class SearchProductsAdapter(
        listener: OnViewHolderClick<ProductAndCatalogs>
) : BaseAdapter<ProductAndCatalogs>(){

    private val listener = listener

    /**
     * The click listener is attached to each holder when it is created, not on every bind.
     */
    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder
            = SearchProductsViewHolder(container).apply {
        setClickListener(listener)
    }

    override fun getLayoutId(position: Int, item: ProductAndCatalogs)
            = R.layout.search_product_item
}
