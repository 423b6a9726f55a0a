/*
 * Binds one service company row by loading its image with Glide and deciding whether the favorite
 * star is shown. The star is hidden when the adapter's service type id is 1 or when the item's own
 * type id is in a fixed set. Otherwise the star's drawable follows item.isFavorite, and a tap
 * flips that flag in place, redraws the star and reports the item to the favorite listener.
 */
package lat.brio.brio3.module.genericServices.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import lat.brio.brio3.R
import lat.brio.brio3.data.local.service.ServiceCompany
import lat.brio.core.adapter.recyclerview.BaseViewHolder

class GenericServicesViewHolder(override val container: View, private val favoriteListener: MobileFavoriteServicesAdapter.FavoriteServiceListener, private val typeOfServiceId: Int?): BaseViewHolder<ServiceCompany>(container) {

    override fun bind(item: ServiceCompany) {
        super.bind(item)
        Glide.with(container.context)
            .load(item.imageUrl)
            .error(
                Glide.with(container.context)
                    .load(item.imageUrl)
            )
            .into(container.findViewById<ImageView>(R.id.service_image))
        // The adapter-level id takes precedence: when it is 1, the item's brioServiceTypeId is
        // never checked.
        if (typeOfServiceId != null && typeOfServiceId == 1) {
            val icon = container.findViewById<ImageView>(R.id.favorite_service_icon)
            icon?.visibility = View.GONE
        } else when (item.brioServiceTypeId) {
            3, 7, 15, 20, 22, 24, 25 -> {
                val icon = container.findViewById<ImageView>(R.id.favorite_service_icon)
                icon?.visibility = View.GONE
            }
            else -> {
                // The icon image is set here to match the item's favorite state.
                updateImageResource(item)
                val favoriteIcon = container.findViewById<ImageView>(R.id.favorite_service_icon)
                favoriteIcon?.visibility = View.VISIBLE
                // The handler captures the item bound now; the flag is toggled and the star
                // redrawn before the listener is called, so the listener receives the item in its
                // new state.
                favoriteIcon?.setOnClickListener {
                    item.isFavorite = !item.isFavorite
                    updateImageResource(item)
                    favoriteListener.updateFavoriteService(item)
                }
            }
        }
    }

    private fun updateImageResource(item: ServiceCompany){
        super.bind(item)

        if (item.isFavorite) {
            val favoriteIcon = container.findViewById<ImageView>(R.id.favorite_service_icon)
            favoriteIcon?.setImageResource(R.drawable.ic_mobile_favorite_service_active)
        } else {
            val favoriteIcon = container.findViewById<ImageView>(R.id.favorite_service_icon)
            favoriteIcon?.setImageResource(R.drawable.ic_mobile_favorite_service)
        }
    }

}
