/*
 * Binds one ServicesBestSelling to a row with five text columns and a detail button. bind copies
 * the transaction type, service name, amount, commission and operation count into the row,
 * formatting the amount and commission with toCurrency. It then points the button at the listener
 * supplied by the adapter.
 */
package lat.brio.brio3.module.reports.movementspos.adapter.viewholder

import android.view.View
import android.widget.Button
import android.widget.TextView
import lat.brio.brio3.R
import lat.brio.brio3.data.local.salesreport.BestSellingServicesReport.ServicesBestSelling
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.core.adapter.recyclerview.BaseViewHolder
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

class MovementsReportBestSellingViewHolder(
    container: View,
    viewDetailClickListener: OnViewHolderClick<ServicesBestSelling>
) : BaseViewHolder<ServicesBestSelling>(container) {

    override val container: View
    private val viewDetailClickListener: OnViewHolderClick<ServicesBestSelling>

    init {
        this.container = container
        this.viewDetailClickListener = viewDetailClickListener
    }

    override fun bind(item: ServicesBestSelling) {
        super.bind(item)
        with(container) {
            findViewById<TextView>(R.id.tv_services_best_selling_column_1).text = item.typeTransaction
            findViewById<TextView>(R.id.tv_services_best_selling_column_2).text = item.serviceName
            findViewById<TextView>(R.id.tv_services_best_selling_column_3).text = item.mount.toCurrency()
            findViewById<TextView>(R.id.tv_services_best_selling_column_4).text =
                item.associatedCommision.toCurrency()
            // The operation count is shown with plain toString and gets no currency formatting.
            findViewById<TextView>(R.id.tv_services_best_selling_column_5).text =
                item.numberOfOperations.toString()
            // The click handler is replaced on every bind, so a recycled row reports the item it
            // currently shows. adapterPosition is read when the tap happens, not at bind time.
            findViewById<Button>(R.id.viewDetail_button).setOnClickListener { view: View? ->
                viewDetailClickListener.onItemClick(item, adapterPosition)
            }
        }
    }
}
