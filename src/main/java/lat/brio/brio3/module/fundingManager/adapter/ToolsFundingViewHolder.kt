/*
 * Fills one funding row from a FundingItems. It sets the thumbnail drawable, resolves the name
 * string resource through the view's context, and shows or hides a footer divider view. bind calls
 * super.bind first and then looks up each view by id on every call.
 */
package lat.brio.brio3.module.fundingManager.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import lat.brio.brio3.R
import lat.brio.brio3.data.local.funding.FundingItems
import lat.brio.core.adapter.recyclerview.BaseViewHolder

class ToolsFundingViewHolder(
    override val container: View
) : BaseViewHolder<FundingItems>(container) {

    override fun bind(item: FundingItems) {
        super.bind(item)
        val thumbnail = container.findViewById<ImageView>(R.id.image_view_icon)
        thumbnail.setImageResource(item.thumbnailResId)
        val name = container.findViewById<TextView>(R.id.text_view_service_name)
        name.text = container.context.getString(item.nameResId)

        // A null flag counts as true, so the footer shows unless the item sets it to false. GONE
        // also removes the footer's space from the row.
        val showDecoration = item.showFooterDecoration ?: true
        val footerDecoration = container.findViewById<View>(R.id.view_footer_decoration)
        footerDecoration.visibility = if (showDecoration) View.VISIBLE else View.GONE
    }
}
