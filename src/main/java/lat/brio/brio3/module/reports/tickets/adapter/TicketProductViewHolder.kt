/*
 * Fills one product line of a ticket detail report. It writes the quantity, the product name, the
 * unit price and the line amount to four text views, and it formats both prices through
 * toCurrency.
 */
package lat.brio.brio3.module.reports.tickets.adapter

import android.view.View
import android.widget.TextView

import lat.brio.brio3.R
import lat.brio.brio3.data.local.report.TicketDetailReport
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.core.adapter.recyclerview.BaseViewHolder

class TicketProductViewHolder(
    override val container: View
) : BaseViewHolder<TicketDetailReport.Product>(container) {

    override fun bind(item: TicketDetailReport.Product) {
        super.bind(item)
        // These lookups have no safe call, so the bound layout must contain all four ids or bind
        // throws.
        container.findViewById<TextView>(R.id.quantity_textview).text =
            item.quantity.toString()
        container.findViewById<TextView>(R.id.description_textview).text =
            item.productName
        container.findViewById<TextView>(R.id.price_textview).text =
            item.unitPrice.toCurrency()
        container.findViewById<TextView>(R.id.subtotal_textview).text =
            item.amount.toCurrency()
    }
}
