/*
 * Lists HVAR products found by a search; each holder is built with the current searchString and
 * context and wired to one shared click listener.
 */
package lat.brio.brio3.module.hvar.adapter

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import lat.brio.brio3.R
import lat.brio.brio3.data.local.hvar.ProductHVARAndCatalogs
import lat.brio.brio3.module.hvar.viewholder.SearchProductsHVARViewHolder
import lat.brio.core.adapter.recyclerview.BaseAdapter
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

class SearchProductsHVARAdapter (listener: OnViewHolderClick<ProductHVARAndCatalogs>, private val context: Context): BaseAdapter<ProductHVARAndCatalogs>() {

    private val listener: OnViewHolderClick<ProductHVARAndCatalogs>
    override fun getLayoutId(position: Int, item: ProductHVARAndCatalogs): Int {
        return R.layout.search_hvar_product_item
    }

    init {
        this.listener = listener
    }

    /**
     * Must be assigned before the first holder is created, or getViewHolder throws; each holder
     * receives the value current when it is created, so later changes do not reach existing
     * holders.
     */
    lateinit var searchString: String

    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder {
        val holder = SearchProductsHVARViewHolder(container, searchString, context)
        holder.setClickListener(listener)
        return holder
    }
}
