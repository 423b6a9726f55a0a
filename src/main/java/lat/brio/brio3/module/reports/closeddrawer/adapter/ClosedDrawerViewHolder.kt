/*
 * Fills one ClosedDrawerDayGroup row with its day and currency-formatted opening and closing
 * amounts, and wires the row's detail button to the shared listener.
 */
package lat.brio.brio3.module.reports.closeddrawer.adapter

import android.view.View
import android.widget.TextView
import lat.brio.brio3.R
import lat.brio.brio3.data.local.report.closeddrawer.ClosedDrawerDayGroup
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.core.adapter.recyclerview.BaseViewHolder
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

class ClosedDrawerViewHolder(
    override val container: View,
    detailClickListener: OnViewHolderClick<ClosedDrawerDayGroup>
) : BaseViewHolder<ClosedDrawerDayGroup>(container) {

    private val detailClickListener: OnViewHolderClick<ClosedDrawerDayGroup> =
        detailClickListener

    override fun bind(item: ClosedDrawerDayGroup) {
        super.bind(item)
        container.findViewById<TextView>(R.id.date_textview).text =
            item.day
        container.findViewById<TextView>(R.id.initial_amount_textview).text =
            item.initialAmount.toCurrency()
        container.findViewById<TextView>(R.id.final_amount_textview).text =
            item.finalAmount?.toCurrency()
        // Re-set on each bind, so a recycled row reports its current item; adapterPosition is read
        // at click time.
        container.findViewById<View>(R.id.detail_button).setOnClickListener {
            detailClickListener.onItemClick(item, adapterPosition)
        }
    }
}
