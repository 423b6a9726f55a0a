/*
 * Supplies the rows of a FundingItems list. Every row uses the funding_item layout, whatever its
 * position, and each ToolsFundingViewHolder it creates is given the one click listener passed to
 * the constructor.
 */
package lat.brio.brio3.module.fundingManager.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.R
import lat.brio.brio3.data.local.funding.FundingItems
import lat.brio.core.adapter.recyclerview.BaseAdapter
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

class ToolsFundingAdapter(
    itemClickListener: OnViewHolderClick<FundingItems>
) : BaseAdapter<FundingItems>() {

    private val itemClickListener = itemClickListener

    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder {
        val vh = ToolsFundingViewHolder(container)
        // The listener is attached once, when the holder is created, so every row reports to the
        // same listener.
        vh.setClickListener(itemClickListener)
        return vh
    }

    override fun getLayoutId(position: Int, item: FundingItems): Int {
        return R.layout.funding_item
    }
}
