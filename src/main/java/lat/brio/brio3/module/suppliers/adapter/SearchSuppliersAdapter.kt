/*
 * Shows supplier search results in the supplier_search_item layout and wires the one click
 * listener into every SearchSuppliersViewHolder it creates.
 */
package lat.brio.brio3.module.suppliers.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import lat.brio.brio3.R
import lat.brio.brio3.module.suppliers.model.SuppliersModel
import lat.brio.brio3.module.suppliers.viewholder.SearchSuppliersViewHolder
import lat.brio.core.adapter.recyclerview.BaseAdapter
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

class SearchSuppliersAdapter(
    itemClickListener: OnViewHolderClick<in SuppliersModel>
) : BaseAdapter<SuppliersModel>() {

    /**
     * The constructor accepts a listener for any supertype of SuppliersModel; this unchecked cast
     * narrows it to the exact type that setClickListener takes.
     */
    private val itemClickListener = itemClickListener as OnViewHolderClick<SuppliersModel>

    override fun getLayoutId(position: Int, item: SuppliersModel): Int = R.layout.supplier_search_item

    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder =
        SearchSuppliersViewHolder(container).apply { setClickListener(itemClickListener) }
}
