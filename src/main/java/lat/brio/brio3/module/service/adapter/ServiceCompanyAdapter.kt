package lat.brio.brio3.module.service.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import lat.brio.brio3.R
import lat.brio.brio3.data.local.service.ServiceCompany
import lat.brio.core.adapter.recyclerview.BaseAdapter
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

/**
 * Lists service companies, all with the same row layout.
 */
class ServiceCompanyAdapter(listener: OnViewHolderClick<in ServiceCompany>) : BaseAdapter<ServiceCompany>() {

    /**
     * Unchecked cast so setClickListener gets its exact type; a supertype listener accepts every
     * ServiceCompany.
     */
    private val listener: OnViewHolderClick<ServiceCompany> = listener as OnViewHolderClick<ServiceCompany>

    /**
     * @param container This is the container for the [RecyclerView.ViewHolder].
     * @param viewType  This could be vary if we need a different ViewHolder
     * depends on [BaseViewHolder.bind].
     */
    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder {
        // Every holder shares the one listener.
        val viewHolder = ServiceCompanyViewHolder(container)
        viewHolder.setClickListener(listener)
        return viewHolder
    }

    /**
     * @param position This is the current position of the item in the adapter.
     * @param item     This is the actual item to be rendered in the adapter.
     * @return This will return the corresponding XML resource according to position and
     * item (In most cases there will be the same XML resource but there could be some
     * cases that uses a different XML, that's why this two parameters are becoming involved
     * in the identification of the XML resource.
     */
    override fun getLayoutId(position: Int, item: ServiceCompany): Int {
        // Position and item are ignored here.
        return R.layout.service_company_item
    }
}
