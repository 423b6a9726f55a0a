/*
 * Binds one TicketPerOperation row of the operation tickets report. It writes the ticket id, the
 * reformatted date, the concept, the payment method, the amounts and the article count into the
 * row's text views, and it connects the detail button to the shared click listener. It then shows
 * or hides the revenue and item columns according to the item's isVisible flag. On phones it also
 * swaps the ticket id and revenue containers, depending on whether AppPreferences reports a tablet
 * device.
 */
package lat.brio.brio3.module.reports.tickets.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import java.text.SimpleDateFormat

import lat.brio.brio3.R
import lat.brio.brio3.data.local.report.TicketPerOperation
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.core.adapter.recyclerview.BaseViewHolder
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

/**
 * OperationTicketsAdapter supplies the two date formats and the click listener, and it passes the
 * same instances to every holder it creates.
 */
class OperationTicketViewHolder(
    override val container: View,
    private val serviceDateFormat: SimpleDateFormat,
    private val visibleDateFormat: SimpleDateFormat,
    private val detailClickListener: OnViewHolderClick<in TicketPerOperation>
) : BaseViewHolder<TicketPerOperation>(container) {

    override fun bind(item: TicketPerOperation) {
        super.bind(item)

        // Each lookup uses a safe call, so a layout without that id is skipped instead of failing.
        container.findViewById<TextView>(R.id.ticket_id_textview)?.text =
            item.brioTransactionId.toString()
        container.findViewById<TextView>(R.id.date_textview)?.text =
            item.dateTime.tryParseDate()
        container.findViewById<TextView>(R.id.movement_column_textview)?.text =
            item.concept
        container.findViewById<TextView>(R.id.type_column_textview)?.text =
            item.paymentMethod
        container.findViewById<TextView>(R.id.amount_textview)?.text =
            item.totalAmount.toCurrency()
        // A null utility or article count shows fixed placeholder text instead of an empty cell.
        container.findViewById<TextView>(R.id.revenue_textview)?.text =
            item.utility?.toCurrency() ?: "$0.0"
        container.findViewById<TextView>(R.id.total_items_textview)?.text =
            item.totalArticles?.toString() ?: "0"
        // Each bind replaces the previous listener, and adapterPosition is read at click time
        // rather than at bind time.
        container.findViewById<View>(R.id.detail_button)?.setOnClickListener {
            detailClickListener.onItemClick(item, adapterPosition)
        }

        // Visibility is set in both branches on every bind, so a recycled row never keeps the
        // previous item's column state.
        validateColumnsVisibility(item)
    }

    /**
     * Turns isVisible into VISIBLE or GONE for the revenue and item columns, and passes the raw
     * flag on for the phone-only container swap.
     */
    private fun validateColumnsVisibility(item: TicketPerOperation) {
        if (item.isVisible) {
            updateColumnsVisibility(View.VISIBLE, item.isVisible)
        } else {
            updateColumnsVisibility(View.GONE, item.isVisible)
        }
    }

    private fun updateColumnsVisibility(
        value: Int,
        visible: Boolean
    ) {
        container.findViewById<TextView>(R.id.revenue_textview)?.visibility = value
        container.findViewById<TextView>(R.id.total_items_textview)?.visibility = value
        validateMobileColumnsVisibility(visible)
    }

    /**
     * Tablets return early and leave both containers untouched. On phones, isVisible true shows
     * revenue and hides the ticket id, and false does the opposite.
     */
    private fun validateMobileColumnsVisibility(visible: Boolean) {
        if (AppPreferences.isTabletDevice()) return
        container.findViewById<LinearLayout>(R.id.ticket_id_container)?.visibility = if (visible) View.GONE else View.VISIBLE
        container.findViewById<LinearLayout>(R.id.revenue_container)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    // Reformats a service date for display; falls back to the original text if it cannot be parsed.
    private fun String.tryParseDate(): String {
        return try {
            val date = serviceDateFormat.parse(this)
            visibleDateFormat.format(date)
        } catch (e: Exception) {
            this
        }
    }
}
