/*
 * Supplies BaseAdapter with a row layout and view holder for ClosedDrawerDayGroup items, passing
 * the constructor's click listener to every holder so each row's detail button reports to one
 * caller.
 */
package lat.brio.brio3.module.reports.closeddrawer.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.R
import lat.brio.brio3.data.local.report.closeddrawer.ClosedDrawerDayGroup
import lat.brio.core.adapter.recyclerview.BaseAdapter
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

class ClosedDrawerAdapter(
    detailClickListener: OnViewHolderClick<ClosedDrawerDayGroup>
) : BaseAdapter<ClosedDrawerDayGroup>() {

    private val detailClickListener: OnViewHolderClick<ClosedDrawerDayGroup> =
        detailClickListener

    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder {
        // viewType is ignored, so every row gets this same holder type, matching the single layout
        // below.
        return ClosedDrawerViewHolder(container, detailClickListener)
    }

    override fun getLayoutId(position: Int, item: ClosedDrawerDayGroup): Int {
        return R.layout.layout_closed_drawer_item
    }
}
