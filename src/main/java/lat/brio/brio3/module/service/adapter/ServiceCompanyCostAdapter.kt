/*
 * Adapts a list of ServiceCompanyCost items to a RecyclerView. Every row uses one layout, and each
 * view holder is built with the adapter's typeID and the click listener the adapter was given.
 */
package lat.brio.brio3.module.service.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import lat.brio.brio3.R
import lat.brio.brio3.data.local.service.ServiceCompanyCost
import lat.brio.core.adapter.recyclerview.BaseAdapter
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

class ServiceCompanyCostAdapter(
        listener: OnViewHolderClick<in ServiceCompanyCost>,
        private val typeID: Int = 0
) : BaseAdapter<ServiceCompanyCost>() {

    /**
     * The cast narrows the contravariant listener so it can be passed to setClickListener; generic
     * erasure means it is not checked at runtime.
     */
    private val listener: OnViewHolderClick<ServiceCompanyCost> = listener as OnViewHolderClick<ServiceCompanyCost>

    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder
            = ServiceCompanyCostViewHolder(container, typeID).apply { setClickListener(listener) }

    /**
     * Position and item are ignored, so all rows share this layout.
     */
    override fun getLayoutId(position: Int, item: ServiceCompanyCost): Int
            = R.layout.service_company_cost_item
}
