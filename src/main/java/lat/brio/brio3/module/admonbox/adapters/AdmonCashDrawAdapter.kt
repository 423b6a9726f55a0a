package lat.brio.brio3.module.admonbox.adapters

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import lat.brio.brio3.R
import lat.brio.brio3.data.local.cashdrawer.CashDrawer
import lat.brio.core.adapter.recyclerview.BaseAdapter
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

/**
 * A [lat.brio.core.adapter.recyclerview.BaseAdapter] class to load the [CashDrawer] data to [AdmonCashDrawHolder]
 * as RecyclerView ViewHolder class, inflating the [R.layout.cashdraw_admon_item] layout
 *
 * @see BaseAdapter
 * @see AdmonCashDrawHolder
 * @see R.layout.cashdraw_admon_item
 */
class AdmonCashDrawAdapter(
    private val clickListener: OnViewHolderClick<CashDrawer>,
    private val actionListener: OnViewHolderClick<CashDrawer>?
) : BaseAdapter<CashDrawer>() {
    /**
     * Both listeners go to every holder. A null actionListener means taps on the lock button do
     * nothing.
     */
    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder =
        AdmonCashDrawHolder(container, clickListener, actionListener)

    /**
     * Every row uses this one layout whatever its position, so all holders are
     * AdmonCashDrawHolder.
     */
    override fun getLayoutId(position: Int, item: CashDrawer) = R.layout.cashdraw_admon_item
}
