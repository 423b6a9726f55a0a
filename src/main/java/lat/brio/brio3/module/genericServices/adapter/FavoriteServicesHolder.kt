/*
 * Binds one favorite service company into a card. A tap anywhere on the card hands the bound item
 * to the FavoriteListener, and the card shows the company's logo and name.
 */
package lat.brio.brio3.module.genericServices.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.squareup.picasso.Picasso
import lat.brio.brio3.R
import lat.brio.brio3.data.local.service.ServiceCompanyFavorite
import lat.brio.core.adapter.recyclerview.BaseViewHolder

class FavoriteServicesHolder(
    override val container: View,
    private val favoriteListener: FavoriteServiceAdapter.FavoriteListener
) : BaseViewHolder<ServiceCompanyFavorite>(container) {

    override fun bind(item: ServiceCompanyFavorite) {
        super.bind(item)

        val viewContainer = container.findViewById<CardView>(R.id.item_container)
        // The listener is set again on every bind, so it captures the item now shown and not one
        // from an earlier use of this view.
        viewContainer?.setOnClickListener {
            favoriteListener.onFavoriteServiceClick(item)
        }

        val imageFavorite = container.findViewById<ImageView>(R.id.image_view_icon_favorite_service)
        // The icon is made visible before Picasso loads into it, and the gray logo fills it while
        // loading and when the URL fails.
        imageFavorite?.visibility = View.VISIBLE

        //Cargar imagen
        Picasso.get()
            .load(item.serviceCompany.imageUrl)
            .placeholder(R.drawable.logo_gris_min)
            .error(R.drawable.logo_gris_min)
            .into(container.findViewById<ImageView>(R.id.image_view_icon_favorite_service))


        val serviceName = container.findViewById<TextView>(R.id.text_view_service_name)
        serviceName.text = item.serviceCompany.name
    }
}
