/*
 * Binds a BrioCardBank row: the base bind runs first, then the item's name is written into
 * text_view_title, which is looked up again on each bind.
 */
package lat.brio.brio3.module.service.adapter

import android.view.View
import android.widget.TextView

import lat.brio.brio3.R
import lat.brio.brio3.data.local.service.BrioCardBank
import lat.brio.core.adapter.recyclerview.BaseViewHolder

class CardBrioBankViewHolder(override val container: View) : BaseViewHolder<BrioCardBank>(container) {

    override fun bind(item: BrioCardBank) {
        super.bind(item)
        container.findViewById<TextView>(R.id.text_view_title).text = item.name
    }
}
