/*
 * Shows inventory products from a paged list in a RecyclerView, one inflated row per product.
 * DIFF_CALLBACK decides which rows changed between lists, onCreateViewHolder builds each
 * InventoryProductViewHolder with the listeners and the current isEditable value, and
 * onBindViewHolder passes the loaded entity at a position to that holder.
 */
package lat.brio.brio3.module.inventory.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import lat.brio.brio3.R
import lat.brio.brio3.data.local.product.ProductEntity
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

class PagedInventoryAdapter(private val fragmentActivity: FragmentActivity?,
                            private val clickListener: OnViewHolderClick<in ProductEntity>,
                            private val favoriteListener: OnViewHolderClick<in ProductEntity>,
                            private val visibilityListener: OnViewHolderClick<in ProductEntity>,
                            private val editListener: OnViewHolderClick<in ProductEntity>,
                            private val changeProductElementOnDBListener: OnViewHolderClick<in ProductPropertyToChange>)
    : PagedListAdapter<ProductEntity, InventoryProductViewHolder>(DIFF_CALLBACK) {

    /**
     * Read only when a holder is created, so changing it affects holders made afterwards, not rows
     * already built.
     */
    var isEditable: Boolean = false

    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<ProductEntity> = object : DiffUtil.ItemCallback<ProductEntity>() {
            override fun areItemsTheSame(oldItem: ProductEntity, newItem: ProductEntity): Boolean {
                // Matching ids mark the same product, so a changed product is updated in place
                // rather than removed and reinserted.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: ProductEntity, newItem: ProductEntity): Boolean {
                // Uses ProductEntity's equals to decide whether an already matched row must be
                // rebound.
                return oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InventoryProductViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.layout_inventory_product_item, parent, false)
        val holder = InventoryProductViewHolder(fragmentActivity,
            view, isEditable, favoriteListener, visibilityListener, editListener, changeProductElementOnDBListener)
        // The row click listener is attached only when AppPreferences reports a tablet, so on
        // other devices row taps are not wired here.
        if(AppPreferences.isTabletDevice())
            holder.setClickListener(clickListener)
          return holder
    }


    override fun onBindViewHolder(holder: InventoryProductViewHolder, position: Int) {
        val productEntity = getItem(position)

        // getItem gives null for a position whose page is not loaded yet, and then bind is
        // skipped, so the holder keeps its previous content.
        productEntity?.also {
            holder.bind(it)
        }

    }
}
