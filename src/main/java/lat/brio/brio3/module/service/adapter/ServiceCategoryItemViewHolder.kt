/*
 * Binds one service item in one of two looks chosen by isFavorite. A favorite shows the favorite
 * container with an image loaded by Picasso from item.thumbnail. A regular item shows a bundled
 * drawable named by item.thumbnail.
 */
package lat.brio.brio3.module.service.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.squareup.picasso.Picasso

import lat.brio.brio3.R
import lat.brio.brio3.data.local.service.ServiceCategory
import lat.brio.core.adapter.recyclerview.BaseViewHolder

class ServiceCategoryItemViewHolder(override val container: View) : BaseViewHolder<ServiceCategory.Item>(container) {

    override fun bind(item: ServiceCategory.Item) {
        super.bind(item)

        if (item.isFavorite) {
            container.findViewById<ConstraintLayout>(R.id.container_card)?.visibility = View.GONE

            container.findViewById<ConstraintLayout?>(R.id.favorite_container)?.visibility = View.VISIBLE
            container.findViewById<ImageView>(R.id.image_view_icon_favorite_service)?.visibility = View.VISIBLE
            // The grey logo shows while the image loads and also stays in place if the load fails.
            Picasso.get().load(item.thumbnail).placeholder(R.drawable.logo_gris_min).error(R.drawable.logo_gris_min).into(container.findViewById<ImageView>(R.id.image_view_icon_favorite_service))
            container.findViewById<TextView>(R.id.text_view_service_name_favorite).text = item.name
        } else {
            container.findViewById<ConstraintLayout?>(R.id.favorite_container)?.visibility = View.GONE

            // getIdentifier resolves thumbnail as a drawable name in this package and returns 0
            // when no drawable has that name.
            val resourceId: Int = container.context.resources.getIdentifier(item.thumbnail,
                    "drawable", container.context.packageName)
            container.findViewById<ImageView>(R.id.image_view_icon).setImageResource(resourceId)
            container.findViewById<TextView>(R.id.text_view_service_name).text = item.name
        }

    }
}
