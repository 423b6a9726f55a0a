/*
 * Supplies the shared BaseAdapter with what it needs to show ClientCreditReport rows: one view
 * holder type that receives the listener given at construction, so payment-detail and date taps on
 * any row reach that single listener.
 */
package lat.brio.brio3.module.creditclients.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.R
import lat.brio.brio3.data.local.creditclients.ClientCreditReport
import lat.brio.brio3.module.creditclients.viewholder.ClientCreditRecordViewHolder
import lat.brio.core.adapter.recyclerview.BaseAdapter

class ClientCreditReportAdapter(private val loanClientListener: Listener) : BaseAdapter<ClientCreditReport>() {

    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder =
        ClientCreditRecordViewHolder(container, loanClientListener)

    /**
     * Position and item are ignored, so every report row uses the same layout.
     */
    override fun getLayoutId(position: Int, item: ClientCreditReport): Int =
        R.layout.payment_loan_clients_view_holder

    interface Listener {
        fun onPaymentDetailClick(creditReportPayment: ClientCreditReport)
        fun onPaymentDetailDate(creditReportPayment: ClientCreditReport)
    }
}
