/*
 * Supplies rows for the favorite services list, inflating favorite_service_mobile for every item
 * and giving each FavoriteViewHolder the shared listener.
 */
package lat.brio.brio3.module.genericServices.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.R
import lat.brio.brio3.data.local.service.ServiceCompany
import lat.brio.brio3.data.local.service.ServiceCompanyFavorite
import lat.brio.core.adapter.recyclerview.BaseAdapter

class MobileFavoriteServicesAdapter(val favoriteListener: FavoriteServiceListener) :
    BaseAdapter<ServiceCompanyFavorite>() {

    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder {
        return FavoriteViewHolder(container, favoriteListener)
    }

    override fun getLayoutId(position: Int, item: ServiceCompanyFavorite): Int {
        return R.layout.favorite_service_mobile
    }

    /**
     * Callbacks shared by both adapters: the generic service list calls only
     * updateFavoriteService, passing the toggled ServiceCompany, while the other methods take
     * favorite entries.
     */
    interface FavoriteServiceListener{
        fun onLongClick(item: ServiceCompanyFavorite)
        fun updateFavoriteService(item: ServiceCompany)
        fun openFavoriteService(item: ServiceCompanyFavorite)
        fun longClickSelectedFavoriteService(item: ServiceCompanyFavorite)
    }
}
