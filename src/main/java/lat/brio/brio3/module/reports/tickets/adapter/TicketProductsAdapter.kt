/*
 * Adapter for the ticket detail product list. Every item gets the same product row layout and a
 * TicketProductViewHolder, with no extra state or callbacks passed in.
 */
package lat.brio.brio3.module.reports.tickets.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import lat.brio.brio3.R
import lat.brio.brio3.data.local.report.TicketDetailReport
import lat.brio.core.adapter.recyclerview.BaseAdapter

class TicketProductsAdapter : BaseAdapter<TicketDetailReport.Product>() {

    override fun getViewHolder(
        container: View,
        viewType: Int
    ): RecyclerView.ViewHolder = TicketProductViewHolder(container)

    override fun getLayoutId(position: Int, item: TicketDetailReport.Product
    ): Int = R.layout.layout_ticket_product_report_item
}
