/*
 * Backs a BaseAdapter of ServiceHomepage entries with the layout_service_homepage row and one
 * ServicesHomepageAdapterViewHolder per row. It passes the constructor's click listener to each
 * holder.
 */
package lat.brio.brio3.module.homepage.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import lat.brio.brio3.R
import lat.brio.brio3.data.local.service.ServiceHomepage
import lat.brio.core.adapter.recyclerview.BaseAdapter
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

public class ServicesHomepageAdapter(listener: OnViewHolderClick<ServiceHomepage>) : BaseAdapter<ServiceHomepage>() {
    private val listener : OnViewHolderClick<ServiceHomepage>

    init {
        this.listener = listener
    }

    override fun getLayoutId(position: Int, item: ServiceHomepage): Int {
        return R.layout.layout_service_homepage
    }

    /**
     * The listener is set when the holder is created, so every row sends its clicks to the same
     * callback.
     */
    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder = ServicesHomepageAdapterViewHolder(container)
        viewHolder.setClickListener(listener)
        return viewHolder
    }
}
