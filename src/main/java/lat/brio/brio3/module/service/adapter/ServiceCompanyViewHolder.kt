/*
 * Binds a ServiceCompany row by loading its imageUrl into the thumbnail view with Picasso, resized
 * to the view's bounds and center-cropped.
 */
package lat.brio.brio3.module.service.adapter

import android.view.View

import com.facebook.drawee.view.SimpleDraweeView
import com.squareup.picasso.Picasso

import lat.brio.brio3.R
import lat.brio.brio3.data.local.service.ServiceCompany
import lat.brio.core.adapter.recyclerview.BaseViewHolder

class ServiceCompanyViewHolder(
    override val container: View
) : BaseViewHolder<ServiceCompany>(container) {

    override fun bind(item: ServiceCompany) {
        super.bind(item)

        with(container) {
            // A null imageUrl still goes through the load call so the view is cleared.
            item.imageUrl.let {
                Picasso.get()
                    .load(if (!it.isNullOrEmpty()) it else null)
                    .fit()
                    .centerCrop()
                    .into(findViewById<SimpleDraweeView>(R.id.image_view_thumbnail))
            }
        }
    }
}
