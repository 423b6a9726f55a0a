/*
 * Binds a summary footer row: the first value is shown as plain text and the second value is
 * parsed as a number and shown as currency.
 */
package lat.brio.brio3.module.reports.accountstatement.adapter

import android.view.View
import android.widget.TextView

import lat.brio.brio3.R
import lat.brio.brio3.data.local.report.AccountStatementReportNew
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.core.adapter.recyclerview.BaseViewHolder

/**
 * [BaseViewHolder] implementation to allow binding operation report data.
 */
class OperationFooterSumaryTypeViewHolder(override val container: View) : BaseViewHolder<AccountStatementReportNew.Item>(container) {

    override fun bind(item: AccountStatementReportNew.Item) {
        super.bind(item)
        item.let {
            // The ?.let skips the period text if the inflated layout lacks this view.
            container.findViewById<TextView>(R.id.tv_account_statement_period)?.let {
                it.text = item.firstRowValue
            }
            container.findViewById<TextView>(R.id.total_funding_by_deposit_textview).text = item.secondRowValue!!.toDouble().toCurrency()
        }
    }
}
