/*
 * Binds one MiBrioItem into a tile, setting its icon and its name text from the item's resource
 * ids after the base class bind.
 */
package lat.brio.brio3.module.mibrio

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import lat.brio.brio3.R
import lat.brio.brio3.data.local.configuration.MiBrioItem
import lat.brio.core.adapter.recyclerview.BaseViewHolder

class MiBrioViewHolder(override val container: View)
    : BaseViewHolder<MiBrioItem>(container) {

    override fun bind(item: MiBrioItem) {
        with(container) {
            super.bind(item)
            findViewById<ImageView>(R.id.image_view_icon)
                .setImageResource(item.thumbnailResId)
            findViewById<TextView>(R.id.text_view_service_name).apply {
                // nameResId must be a string resource, since getString throws
                // Resources.NotFoundException for an unknown id.
                text = context.getString(item.nameResId)
            }
        }
    }

}
