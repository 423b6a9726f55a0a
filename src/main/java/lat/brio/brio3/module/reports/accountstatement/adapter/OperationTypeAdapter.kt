/*
 * Picks a layout and a view holder for each account statement row. getLayoutId maps the row's
 * RowType to a layout resource, and getViewHolder matches its viewType against those same layout
 * ids to choose the holder class. The two mappings must stay in step: a layout returned by
 * getLayoutId but not matched in getViewHolder silently gets the plain item holder.
 */
package lat.brio.brio3.module.reports.accountstatement.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import lat.brio.brio3.R
import lat.brio.brio3.data.local.report.AccountStatementReport
import lat.brio.brio3.data.local.report.AccountStatementReportNew
import lat.brio.brio3.data.local.report.RowType
import lat.brio.core.adapter.recyclerview.BaseAdapter
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

/**
 * Rows are AccountStatementReportNew.Item, but the detail listener is typed on
 * AccountStatementReport.Item. It is handed only to OperationTypeViewHolder instances.
 */
class OperationTypeAdapter(detailClickListener: OnViewHolderClick<AccountStatementReport.Item>) : BaseAdapter<AccountStatementReportNew.Item>() {

    private val detailClickListener: OnViewHolderClick<AccountStatementReport.Item> = detailClickListener
    override fun getLayoutId(position: Int, item: AccountStatementReportNew.Item): Int {
        // The row is read from data by position, not from the item parameter. Any RowType without
        // a case here falls to the generic item layout.
        when ((data[position]).rowType) {
            RowType.MAIN_HEADER -> return R.layout.layout_account_statement_main_header
            RowType.HEADER -> return R.layout.layout_account_statement_header
            RowType.ITEM_HEADER -> return R.layout.layout_account_statement_item_top
            RowType.ITEM_FOOTER -> return R.layout.layout_account_statement_item_bottom
            RowType.FOOTER -> return R.layout.layout_account_statement_footer
            RowType.FOOTER_SUMARY -> return R.layout.layout_account_statement_footer_sumary
            else -> {
                return R.layout.layout_account_statement_item
            }
        }
    }

    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.layout_account_statement_main_header -> OperationMainHeaderTypeViewHolder(container)
            R.layout.layout_account_statement_header -> OperationHeaderTypeViewHolder(container)
            // The top and bottom item layouts reuse the plain item holder, so they receive the
            // click listener as well.
            R.layout.layout_account_statement_item_top -> OperationTypeViewHolder(container, detailClickListener)
            R.layout.layout_account_statement_item_bottom -> OperationTypeViewHolder(container, detailClickListener)
            R.layout.layout_account_statement_footer -> OperationFooterTypeViewHolder(container)
            R.layout.layout_account_statement_footer_sumary -> OperationFooterSumaryTypeViewHolder(container)
            else -> {
                OperationTypeViewHolder(container, detailClickListener)
            }
        }
    }
}
