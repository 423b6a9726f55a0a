/*
 * Supplies a RecyclerView adapter for AvailableListModel rows. Each row inflates the
 * item_availability layout and gets its own AvailabilityViewHolder.
 */
package lat.brio.brio3.module.hvar.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.R
import lat.brio.core.adapter.recyclerview.BaseAdapter
import lat.brio.hvarcore.model.AvailableListModel

class AvailabilityRecyclerAdapter : BaseAdapter<AvailableListModel>() {

    /**
     * Position and item are ignored, so every row shares one layout and one view type.
     */
    override fun getLayoutId(position: Int, item: AvailableListModel): Int {
        return R.layout.item_availability
    }

    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder {
        return AvailabilityViewHolder(container)
    }
}
