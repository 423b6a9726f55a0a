/*
 * Supplies BaseAdapter with a row layout and view holder for ClosedDrawerEntry items, passing the
 * constructor's click listener to every holder so each entry's detail button reports to one
 * caller.
 */
package lat.brio.brio3.module.reports.closeddrawer.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.R
import lat.brio.brio3.data.local.report.closeddrawer.ClosedDrawerEntry
import lat.brio.core.adapter.recyclerview.BaseAdapter
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

class ClosedDrawerDayDetailAdapter(
    detailClickListener: OnViewHolderClick<ClosedDrawerEntry>
) : BaseAdapter<ClosedDrawerEntry>() {

    private val detailClickListener: OnViewHolderClick<ClosedDrawerEntry> =
        detailClickListener

    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder {
        // viewType is ignored, so every row gets this same holder type, matching the single layout
        // returned by getLayoutId.
        return ClosedDrawerDayDetailViewHolder(container, detailClickListener)
    }

    override fun getLayoutId(position: Int, item: ClosedDrawerEntry): Int {
        return R.layout.layout_closed_drawer_day_item
    }
}
