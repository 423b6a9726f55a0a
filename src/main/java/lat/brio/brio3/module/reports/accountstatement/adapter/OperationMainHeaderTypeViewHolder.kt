/*
 * Binds the main header of the account statement. A date label is shown as text, and seven amounts
 * are each parsed from text and shown as currency in their own TextView. Every amount must be
 * present and numeric for the header to bind completely.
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
class OperationMainHeaderTypeViewHolder(override val container: View) : BaseViewHolder<AccountStatementReportNew.Item>(container) {

    override fun bind(item: AccountStatementReportNew.Item) {
        super.bind(item)
        item.let {
            // Only the date view is optional via ?.let. The seven amount views below are looked up
            // without it, so each must exist in the layout.
            container.findViewById<TextView>(R.id.tv_account_statement_date)?.let {
                it.text = item.firstRowLabel
            }
            container.findViewById<TextView>(R.id.tv_account_statement_start_balance).text = item.firstRowValue!!.toDouble().toCurrency()
            container.findViewById<TextView>(R.id.tv_account_statement_services_brio).text = item.secondRowValue!!.toDouble().toCurrency()
            container.findViewById<TextView>(R.id.tv_account_statement_commissions).text = item.thirdRowValue!!.toDouble().toCurrency()
            container.findViewById<TextView>(R.id.tv_account_statement_fondeos).text = item.fourthRowValue!!.toDouble().toCurrency()
            container.findViewById<TextView>(R.id.tv_account_statement_rent).text = item.fiveRowValue!!.toDouble().toCurrency()
            container.findViewById<TextView>(R.id.tv_account_statement_others_charges).text = item.sixRowValue!!.toDouble().toCurrency()
            container.findViewById<TextView>(R.id.tv_account_statement_final_balance).text = item.sevenRowValue!!.toDouble().toCurrency()
        }
    }
}
