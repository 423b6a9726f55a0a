/*
 * Lists BrioCardBank entries with the card_brio_bank_item layout for every row, giving each
 * created view holder the same click listener.
 */
package lat.brio.brio3.module.service.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import lat.brio.brio3.R
import lat.brio.brio3.data.local.service.BrioCardBank
import lat.brio.core.adapter.recyclerview.BaseAdapter
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

class CardBrioBankAdapter(
        listener: OnViewHolderClick<in BrioCardBank>
) : BaseAdapter<BrioCardBank>() {
    /**
     * The in-projected listener lets a handler for a supertype be passed; the unchecked cast
     * always succeeds because generics are erased.
     */
    private val listener: OnViewHolderClick<BrioCardBank> = listener as OnViewHolderClick<BrioCardBank>
    override fun getLayoutId(position: Int, item: BrioCardBank): Int {
        return R.layout.card_brio_bank_item
    }

    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder = CardBrioBankViewHolder(container)
        viewHolder.setClickListener(listener)
        return viewHolder
    }
}
