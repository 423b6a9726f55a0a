/*
 * Supplies the RecyclerView rows for a list of service companies: every item uses the
 * generic_services_item layout, and each holder gets the row click listener, the favorite listener
 * and the optional service type id it uses to decide on the favorite icon.
 */
package lat.brio.brio3.module.genericServices.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.R
import lat.brio.brio3.data.local.service.ServiceCompany
import lat.brio.core.adapter.recyclerview.BaseAdapter
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

class GenericServicesAdapter(
    listener: OnViewHolderClick<ServiceCompany>, private val favoriteListener: MobileFavoriteServicesAdapter.FavoriteServiceListener, private val typeOfServiceId: Int?
) : BaseAdapter<ServiceCompany>() {

    private val listener = listener

    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder {
        val holder = GenericServicesViewHolder(container, favoriteListener, typeOfServiceId)
        holder.setClickListener(listener)
        return holder
    }

    override fun getLayoutId(position: Int, item: ServiceCompany): Int {
        return R.layout.generic_services_item
    }

}
