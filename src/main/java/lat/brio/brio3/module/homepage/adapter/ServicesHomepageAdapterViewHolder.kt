/*
 * Binds one ServiceHomepage to its row: it sets the subtitle text, then picks images by whether
 * the service is usable. A usable service gets both its background and its icon loaded through
 * Picasso. Any other service still loads its icon but shows the gradient_disabled_icon drawable as
 * its background.
 */
package lat.brio.brio3.module.homepage.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.squareup.picasso.Picasso

import lat.brio.brio3.R
import lat.brio.brio3.data.local.service.ServiceHomepage
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.core.adapter.recyclerview.BaseViewHolder

public class ServicesHomepageAdapterViewHolder(override val container: View) : BaseViewHolder<ServiceHomepage>(container) {
    override fun bind(item: ServiceHomepage) {
        super.bind(item)

        container.findViewById<TextView>(R.id.service_name).text = item.subtitle
        // A service is usable when it is active and either open without login or the user is
        // authenticated. For example, active with accessNoLogin false and no authentication takes
        // the disabled branch.
        val isActive = item.isActive

        // Use appropiate resource
        if (isActive && (item.accessNoLogin || AppPreferences.isAuthenticated)) {
            // A null URL is loaded as null, which clears the view's current drawable.
            item.imageUrl.let {
                // fit with centerCrop fills the whole background view and crops the overflow.
                Picasso.get()
                    // An empty URL is loaded as null
                    .load(it?.ifEmpty { null })
                    .fit()
                    .centerCrop()
                    .into(container.findViewById<ImageView>(R.id.service_background))
            }
            item.iconUrl.let {
                // centerInside keeps the whole icon visible within the view's bounds.
                Picasso.get()
                    // An empty URL is loaded as null
                    .load(it?.ifEmpty { null })
                    .fit()
                    .centerInside()
                    .into(container.findViewById<ImageView>(R.id.service_icon))
            }
        } else {
            item.iconUrl.let {
                Picasso.get()
                    // An empty URL is loaded as null
                    .load(it?.ifEmpty { null })
                    .fit()
                    .centerInside()
                    .into(container.findViewById<ImageView>(R.id.service_icon))
            }
            container.findViewById<ImageView>(R.id.service_background).apply {
                setImageDrawable(container.resources.getDrawable((R.drawable.gradient_disabled_icon)))
            }
        }
    }
}
