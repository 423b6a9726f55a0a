/*
 * Shows service groups as collapsible header cards, and each card is created with its own
 * GenericServicesAdapter for the services inside it. Item clicks, favorite actions and header
 * openings go unchanged to the listeners given at construction, and typeOfServiceId is passed to
 * every inner adapter.
 */
package lat.brio.brio3.module.genericServices.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.R
import lat.brio.brio3.data.local.service.GenericServicesHeader
import lat.brio.brio3.data.local.service.ServiceCompany
import lat.brio.core.adapter.recyclerview.BaseAdapter
import lat.brio.core.adapter.recyclerview.OnHeaderIsOpen
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

class GenericGroupServicesAdapter(
    private val listener: OnViewHolderClick<ServiceCompany>,
    private var listenerOpen: OnHeaderIsOpen<GenericServicesHeader>,
    private val favoriteListener: MobileFavoriteServicesAdapter.FavoriteServiceListener,
    private val typeOfServiceId: Int?
) : BaseAdapter<GenericServicesHeader>() {

    /**
     * Overwritten on each getViewHolder call, so it refers only to the adapter of the most
     * recently created holder. Reading it before any holder exists throws.
     */
    lateinit var servicesAdapter: GenericServicesAdapter

    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder {
        servicesAdapter = GenericServicesAdapter(
            listener,
            favoriteListener,
            typeOfServiceId
        )
        return GenericGroupServicesViewHolder(
            container,
            servicesAdapter,
            listenerOpen
        )
    }

    override fun getLayoutId(position: Int, item: GenericServicesHeader): Int {
        return R.layout.service_dropdown_item
    }

}
