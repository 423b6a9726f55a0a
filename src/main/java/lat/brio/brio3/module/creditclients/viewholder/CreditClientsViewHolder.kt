/*
 * Binds one CreditClient to a list row. It fills the name, member-since date, credit limit and
 * debt, and sends row, edit and delete clicks to the adapter's LoanClientListener. Each click
 * passes the bound item, so the listener decides what each action does. Missing views are skipped
 * through safe calls.
 */
package lat.brio.brio3.module.creditclients.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import lat.brio.brio3.R
import lat.brio.brio3.data.local.creditclients.CreditClient
import lat.brio.brio3.module.cashflow.utils.parseFullDate
import lat.brio.brio3.module.creditclients.adapter.CreditClientsAdapter
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.core.adapter.recyclerview.BaseViewHolder

class CreditClientsViewHolder(
    override val container: View,
    private val creditClientListener: CreditClientsAdapter.LoanClientListener
) : BaseViewHolder<CreditClient>(container) {

    override fun bind(item: CreditClient) {
        super.bind(item)

        // A tap anywhere on the row container opens the client through onClientClick.
        container.findViewById<ConstraintLayout>(R.id.loan_item_container)?.apply {
            setOnClickListener {
                creditClientListener.onClientClick(item)
            }
        }

        container.findViewById<TextView>(R.id.client_name_value)?.apply {
            text = item.name
        }

        container.findViewById<TextView>(R.id.member_since_value)?.apply {
            // An empty createdAt shows as blank text and is not passed to the date parser.
            text = if (item.createdAt.isEmpty()) {
                ""
            } else {
                // The input pattern expects milliseconds, so stamps without a .SSS part do not
                // match it.
                item.createdAt.parseFullDate("yyyy-MM-dd'T'HH:mm:ss.SSS")
            }

        }

        container.findViewById<TextView>(R.id.loan_limit_value)?.apply {
            // Unlike the report row, there is no "$0.0" fallback here. The TextView gets whatever
            // toCurrency returns.
            text = item.creditLimit.toCurrency()
        }

        container.findViewById<TextView>(R.id.loan_amount_value)?.apply {
            text = item.clientDebt.toCurrency()
        }

        container.findViewById<ImageView>(R.id.edit_client)?.apply {
            setOnClickListener {
                creditClientListener.onEditClientClick(item)
            }
        }

        // The delete icon only reports the item. Any confirmation or removal happens in the
        // listener.
        container.findViewById<ImageView>(R.id.delete_client)?.apply {
            setOnClickListener {
                creditClientListener.onDeleteClientClick(item)
            }
        }
    }
}
