/*
 * Fills one cash flow row from a CashFlow. The creation date goes through parseDate, the amount
 * through toCurrency, and user, type, concept and comments are copied as they are.
 */
package lat.brio.brio3.module.cashflow.adapter

import android.view.View
import android.widget.TextView
import lat.brio.brio3.R
import lat.brio.brio3.data.local.cashflow.CashFlow
import lat.brio.brio3.module.cashflow.utils.parseDate
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.core.adapter.recyclerview.BaseViewHolder

class CashFlowViewHolder(override val container: View) : BaseViewHolder<CashFlow>(container) {
    override fun bind(item: CashFlow) {
        super.bind(item)
        // The six views are looked up again on every bind rather than cached, so each bind makes
        // six findViewById calls.
        container.findViewById<TextView>(R.id.date_item_textview).text = item.createdAt.parseDate()
        container.findViewById<TextView>(R.id.user_item_textview).text = item.userName
        container.findViewById<TextView>(R.id.type_item_textview).text = item.transactionType
        container.findViewById<TextView>(R.id.concept_item_textview).text = item.inOutConcept
        container.findViewById<TextView>(R.id.comment_item_textview).text = item.comments
        container.findViewById<TextView>(R.id.amount_item_textview).text = item.amount.toCurrency()
    }
}
