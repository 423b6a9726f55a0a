/*
 * Binds one main-menu entry: the icon comes from thumbnailResId and the label is resolved from the
 * nameResId string resource.
 */
package lat.brio.brio3.module.hvar.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import lat.brio.brio3.R
import lat.brio.brio3.data.local.hvar.HVARMainViewItem
import lat.brio.core.adapter.recyclerview.BaseViewHolder

class HVARMainViewHolder(
        override val container: View
) : BaseViewHolder<HVARMainViewItem>(container) {

    override fun bind(item: HVARMainViewItem) {
        super.bind(item)
        container.findViewById<ImageView>(R.id.image_view_icon).setImageResource(item.thumbnailResId)
        container.findViewById<TextView>(R.id.text_view_service_name).text = container.context.getString(item.nameResId)
    }
}
