/*
 * Fills one ClosedDrawerEntry row with its user, concept and two currency-formatted amounts, and
 * wires the row's detail button to the shared listener.
 */
package lat.brio.brio3.module.reports.closeddrawer.adapter

import android.view.View
import android.widget.TextView
import lat.brio.brio3.R
import lat.brio.brio3.data.local.report.closeddrawer.ClosedDrawerEntry
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.core.adapter.recyclerview.BaseViewHolder
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

class ClosedDrawerDayDetailViewHolder(
    override val container: View,
    detailClickListener: OnViewHolderClick<ClosedDrawerEntry>
) : BaseViewHolder<ClosedDrawerEntry>(container) {

    private val detailClickListener: OnViewHolderClick<ClosedDrawerEntry> =
        detailClickListener

    override fun bind(item: ClosedDrawerEntry) {
        super.bind(item)
        container.findViewById<TextView>(R.id.user_column_textview).text = item.user
        container.findViewById<TextView>(R.id.concept_column_textview).text = item.concept
        container.findViewById<TextView>(R.id.initial_amount_column_textview).text =
            item.initialAmount?.toCurrency()
        container.findViewById<TextView>(R.id.total_column_textview).text =
            item.totalAmount?.toCurrency()
        // Setting a listener on each bind replaces the one left by the holder's previous item, so
        // a recycled row reports the item it shows now.
        container.findViewById<View>(R.id.detail_button).setOnClickListener {
            // adapterPosition is read when the click happens, not at bind time; it can be
            // RecyclerView.NO_POSITION (-1) while the row is being removed.
            detailClickListener.onItemClick(item, adapterPosition)
        }
    }
}
