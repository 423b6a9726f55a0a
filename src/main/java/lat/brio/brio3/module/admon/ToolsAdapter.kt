/*
 * Adapter for the administration tool list. It gives every item the service_item layout and tints
 * every card with one color. Each view holder it creates gets the same click listener, and
 * BaseAdapter holds the items.
 */
package lat.brio.brio3.module.admon

import android.graphics.Color
import android.view.View

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import lat.brio.brio3.R
import lat.brio.brio3.data.local.admon.AdministrationItem
import lat.brio.core.adapter.recyclerview.BaseAdapter
import lat.brio.core.adapter.recyclerview.OnViewHolderItemSelected

class ToolsAdapter(
    private val baseColor: String,
    itemClickListener: OnViewHolderItemSelected<in AdministrationItem>
) : BaseAdapter<AdministrationItem>() {
    private val itemClickListener: OnViewHolderItemSelected<AdministrationItem>

    init {
        // Narrows the listener from one that accepts supertypes of AdministrationItem to one typed
        // for AdministrationItem, without a runtime check.
        this.itemClickListener = itemClickListener as OnViewHolderItemSelected<AdministrationItem>
    }

    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder {
        val item: CardView = container as CardView
        // Parsed for every holder; Color.parseColor throws IllegalArgumentException for a string
        // it cannot parse.
        val color: Int = Color.parseColor(baseColor)
        item.setCardBackgroundColor(color)
        val viewHolder: ToolsViewHolder = ToolsViewHolder(container)
        viewHolder.setClickListener(itemClickListener)
        return viewHolder
    }

    override fun getLayoutId(position: Int, item: AdministrationItem): Int {
        return R.layout.service_item
    }
}
