/*
 * Supplies rows for the operation tickets list. BaseAdapter asks it for a layout id and a view
 * holder, and it builds an OperationTicketViewHolder that carries the shared date formats and the
 * detail click listener.
 */
package lat.brio.brio3.module.reports.tickets.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import java.text.SimpleDateFormat

import lat.brio.brio3.R
import lat.brio.brio3.data.local.report.TicketPerOperation
import lat.brio.core.adapter.recyclerview.BaseAdapter
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

class OperationTicketsAdapter(
    private val serviceDateFormat: SimpleDateFormat,
    private val visibleDateFormat: SimpleDateFormat,
    private val detailClickListener: OnViewHolderClick<in TicketPerOperation>
) : BaseAdapter<TicketPerOperation>() {

    override fun getViewHolder(
        container: View,
        viewType: Int
    ): RecyclerView.ViewHolder =
        OperationTicketViewHolder(container, serviceDateFormat, visibleDateFormat, detailClickListener)

    /**
     * Every position uses the same row layout, so viewType plays no part in choosing a holder.
     */
    override fun getLayoutId(position: Int, item: TicketPerOperation
    ): Int = R.layout.layout_operation_ticket_item
}
