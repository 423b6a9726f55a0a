/*
 * Supplies the shared BaseAdapter with CreditClient rows, each bound by a CreditClientsViewHolder
 * that gets the LoanClientListener given at construction, so opening, editing or deleting a client
 * is reported back through that one listener.
 */
package lat.brio.brio3.module.creditclients.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.R
import lat.brio.brio3.data.local.creditclients.CreditClient
import lat.brio.brio3.module.creditclients.viewholder.CreditClientsViewHolder
import lat.brio.core.adapter.recyclerview.BaseAdapter

class CreditClientsAdapter(private val loanClientListener: LoanClientListener) : BaseAdapter<CreditClient>() {

    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder =
        CreditClientsViewHolder(container, loanClientListener)

    /**
     * Every client row uses the same layout whatever its position.
     */
    override fun getLayoutId(position: Int, item: CreditClient): Int =
        R.layout.loan_clients_view_holder

    interface LoanClientListener {
        fun onClientClick(creditClient: CreditClient)
        fun onEditClientClick(creditClient: CreditClient)
        fun onDeleteClientClick(creditClient: CreditClient)
    }
}
