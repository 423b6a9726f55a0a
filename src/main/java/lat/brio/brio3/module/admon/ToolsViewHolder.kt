/*
 * Binds one AdministrationItem into the service_item card, setting the icon from thumbnailResId
 * and the name text from nameResId, both resource ids. It also stores the card in the item's view
 * field, so the item refers to the card it was last bound to.
 */
package lat.brio.brio3.module.admon

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import lat.brio.brio3.R
import lat.brio.brio3.data.local.admon.AdministrationItem
import lat.brio.core.adapter.recyclerview.BaseViewHolder

class ToolsViewHolder(
    override val container: View
) : BaseViewHolder<AdministrationItem>(container) {

    override fun bind(item: AdministrationItem) {
        super.bind(item)

        val view: View = container
        val itemContainer: CardView = view.findViewById(R.id.item_container)
        item.view = itemContainer
        val thumbnail: ImageView = view.findViewById(R.id.image_view_icon)
        thumbnail.setImageResource(item.thumbnailResId)
        val name: TextView = view.findViewById(R.id.text_view_service_name)
        name.text = view.context.getString(item.nameResId)
    }
}
