/*
 * Binds one historical supplier order row in the wide layout. It maps the numeric payment type to
 * a localized label, parses createdAt into separate date and 12-hour time texts, formats unit
 * price and subtotal as currency, and shows the totals block only when displayTotals is set.
 */
package lat.brio.brio3.module.suppliers.viewholder

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import lat.brio.brio3.R
import lat.brio.brio3.module.cashflow.utils.getDateOnly
import lat.brio.brio3.module.cashflow.utils.getTimeOnlyHours
import lat.brio.brio3.module.cashflow.utils.strToDate
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.suppliers.model.HistoricalSupplierOrder
import lat.brio.brio3.module.suppliers.utils.CARD_PAYMENT_TYPE
import lat.brio.brio3.module.suppliers.utils.CASH_FROM_DRAWER_PAYMENT_TYPE
import lat.brio.brio3.module.suppliers.utils.CASH_PAYMENT_TYPE
import lat.brio.core.adapter.recyclerview.BaseViewHolder

class HistoricalOrderViewHolder(container: View):
    BaseViewHolder<HistoricalSupplierOrder>(container) {

    override fun bind(item: HistoricalSupplierOrder) {
        super.bind(item)
        // Starts empty, so a payment type other than the three constants leaves the label blank
        // instead of keeping the text of a recycled row.
        var paymentType = ""
        when(item.paymentType){
            CARD_PAYMENT_TYPE -> paymentType = container.context.getString(R.string.fragment_historical_card)
            CASH_PAYMENT_TYPE -> paymentType = container.context.getString(R.string.fragment_historical_cash)
            CASH_FROM_DRAWER_PAYMENT_TYPE -> paymentType = container.context.getString(R.string.fragment_historical_cash_from_drawer)
        }
        container.findViewById<TextView>(R.id.payment_type_value)?.text =
            paymentType
        // createdAt is parsed with this pattern, which includes milliseconds. With hh:mm a, a time
        // of 13:07 shows as 01:07 followed by the AM/PM marker.
        val date = item.createdAt.strToDate("yyyy-MM-dd'T'HH:mm:ss.SSS", false)
        container.findViewById<TextView>(R.id.date_only_value)?.text = date.getDateOnly() ?: ""
        container.findViewById<TextView>(R.id.date_hour_value)?.text = date.getTimeOnlyHours("hh:mm a") ?: ""
        container.findViewById<TextView>(R.id.item_name_value)?.text = item.productName ?: ""
        container.findViewById<TextView>(R.id.quantity_value)?.text = item.quantity.toString() ?: "0"
        container.findViewById<TextView>(R.id.product_unit_value)?.text = item.purchasePrice.toCurrency() ?: "$0.0"
        container.findViewById<TextView>(R.id.product_subtotal_cost_value)?.text = item.subTotal.toCurrency() ?: "$0.00"

        // The total count and amount are set only when the block is visible; hidden rows keep
        // their old text, which is not shown while the block is GONE.
        if (item.displayTotals){
            container.findViewById<ConstraintLayout>(R.id.total_data_container)?.visibility = View.VISIBLE
            container.findViewById<TextView>(R.id.quantity_total_value)?.text = item.totalProducts.toString() ?: "0"
            container.findViewById<TextView>(R.id.product_total_cost_value)?.text = item.total.toCurrency() ?: "$0.00"
        }else{
            container.findViewById<ConstraintLayout>(R.id.total_data_container)?.visibility = View.GONE
        }
    }
}
