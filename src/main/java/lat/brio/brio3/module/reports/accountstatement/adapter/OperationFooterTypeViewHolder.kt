/*
 * Binds the footer row of the account statement by copying the item's four labels and four values
 * into eight TextViews. Unlike the summary and main header holders, it passes the values through
 * unchanged, with no numeric parsing or currency formatting. A malformed amount therefore cannot
 * make this binding fail.
 */
package lat.brio.brio3.module.reports.accountstatement.adapter

import android.view.View
import android.widget.TextView

import lat.brio.brio3.R
import lat.brio.brio3.data.local.report.AccountStatementReportNew
import lat.brio.core.adapter.recyclerview.BaseViewHolder

/**
 * [BaseViewHolder] implementation to allow binding operation report data.
 */
class OperationFooterTypeViewHolder(override val container: View) : BaseViewHolder<AccountStatementReportNew.Item>(container) {

    override fun bind(item: AccountStatementReportNew.Item) {
        super.bind(item)
        item.let {
            // Each lookup goes through ?.let, so a view missing from the inflated layout is
            // skipped instead of failing. A null field is passed to the TextView as null.
            container.findViewById<TextView>(R.id.tv_footer_1)?.let {
                it.text = item.firstRowLabel
            }
            container.findViewById<TextView>(R.id.tv_footer_2)?.let {
                it.text = item.secondRowLabel
            }
            container.findViewById<TextView>(R.id.tv_footer_3)?.let {
                it.text = item.thirdRowLabel
            }
            container.findViewById<TextView>(R.id.tv_footer_4)?.let {
                it.text = item.fourthRowLabel
            }
            // The values are assigned exactly as the item stores them, so any formatting must
            // already be present in the data.
            container.findViewById<TextView>(R.id.transactions_total_textview)?.let {
                it.text = item.firstRowValue
            }
            container.findViewById<TextView>(R.id.total_amount_textview)?.let {
                it.text = item.secondRowValue
            }
            container.findViewById<TextView>(R.id.commission_textview)?.let {
                it.text = item.thirdRowValue
            }
            container.findViewById<TextView>(R.id.profit_textview)?.let {
                it.text = item.fourthRowValue
            }
        }
    }
}
