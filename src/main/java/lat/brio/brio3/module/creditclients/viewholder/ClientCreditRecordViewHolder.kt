/*
 * Binds one ClientCreditReport to a list row. It picks a transaction label from the type code and
 * fills the name, user, limit, payment and date text. Clicks on the detail view and the error icon
 * go to the adapter's listener, along with the bound item. Every view lookup uses a safe call, so
 * a layout without a given id just skips that field.
 */
package lat.brio.brio3.module.creditclients.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import lat.brio.brio3.R
import lat.brio.brio3.data.local.creditclients.ClientCreditReport
import lat.brio.brio3.module.cashflow.utils.parseFullDate
import lat.brio.brio3.module.creditclients.adapter.ClientCreditReportAdapter
import lat.brio.brio3.module.creditclients.utils.CREDIT_BUY_TYPE_ID
import lat.brio.brio3.module.creditclients.utils.CREDIT_PAYMENT_TYPE_ID
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.core.adapter.recyclerview.BaseViewHolder

class ClientCreditRecordViewHolder(
    override val container: View,
    private val loanClientListener: ClientCreditReportAdapter.Listener
) : BaseViewHolder<ClientCreditReport>(container) {

    override fun bind(item: ClientCreditReport) {
        super.bind(item)
        // Only the buy and payment codes set a label. For any other type, the TextView keeps
        // whatever text it already had.
        when (item.transactionType) {
            CREDIT_BUY_TYPE_ID -> {
                container.findViewById<TextView>(R.id.transaction_type_value)?.apply {
                    text = container.context.getString(
                        R.string.fragment_loan_transaction_type_credit_buy
                    )
                }
            }

            CREDIT_PAYMENT_TYPE_ID -> {
                container.findViewById<TextView>(R.id.transaction_type_value)?.apply {
                    text = container.context.resources.getString(
                        R.string.fragment_loan_transaction_type_credit_payment
                    )
                }
            }
        }



        container.findViewById<TextView>(R.id.client_name_value)?.apply {
            text = item.clientName
        }

        container.findViewById<TextView>(R.id.user_value)?.apply {
            text = item.user
        }

        container.findViewById<TextView>(R.id.credit_limit_value)?.apply {
            // toCurrency may return null. In that case the field shows the fixed "$0.0" text.
            text = item.creditLimit.toCurrency() ?: "$0.0"
        }

        container.findViewById<TextView>(R.id.current_debt_value)?.apply {
            // The current-debt field is filled from the report's payment amount.
            text = item.payment.toCurrency() ?: "$0.0"
        }

        // Converts a stamp like yyyy-MM-ddTHH:mm:ss into day/short month/year with a 12-hour time
        // and an AM/PM marker.
        val date = item.dateTime.parseFullDate("yyyy-MM-dd'T'HH:mm:ss", "dd/MMM/yyyy hh:mm a")
        container.findViewById<TextView>(R.id.transaction_date_value)?.apply {
            text = date
        }

        /**
         * Open credit record details
         */
        container.findViewById<View>(R.id.detail_value)?.apply {
            // The lambda captures the item from this bind call. Each rebind replaces the listener
            // with one for the new item.
            setOnClickListener {
                loanClientListener.onPaymentDetailClick(item)
            }
        }
        /**
         * Open debt report detail
         */
        container.findViewById<ImageView>(R.id.error_debt_amount)?.apply {
            // The error icon reports through a separate callback, onPaymentDetailDate, and passes
            // the same item.
            setOnClickListener {
                loanClientListener.onPaymentDetailDate(item)
            }
        }
    }
}
