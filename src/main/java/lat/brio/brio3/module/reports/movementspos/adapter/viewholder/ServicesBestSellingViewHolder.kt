/*
 * Binds one ServicesBestSelling to a read-only row. It writes the same five column ids and fields
 * as MovementsReportBestSellingViewHolder but sets no click handler.
 */
package lat.brio.brio3.module.reports.movementspos.adapter.viewholder

import android.view.View
import android.widget.TextView
import lat.brio.brio3.R
import lat.brio.brio3.data.local.salesreport.BestSellingServicesReport.ServicesBestSelling
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.core.adapter.recyclerview.BaseViewHolder

class ServicesBestSellingViewHolder(container: View) : BaseViewHolder<ServicesBestSelling>(container) {

    override val container: View

    init {
        this.container = container
    }

    override fun bind(item: ServicesBestSelling) {
        super.bind(item)


        // Each findViewById runs on every bind, and the row's view must contain all five ids, or
        // setting text on a missing view fails.
        with(container) {
            findViewById<TextView>(R.id.tv_services_best_selling_column_1).text = item.typeTransaction
            findViewById<TextView>(R.id.tv_services_best_selling_column_2).text = item.serviceName
            // mount and associatedCommision pass through toCurrency, while the operation count
            // uses plain toString.
            findViewById<TextView>(R.id.tv_services_best_selling_column_3).text = item.mount.toCurrency()
            findViewById<TextView>(R.id.tv_services_best_selling_column_4).text =
                item.associatedCommision.toCurrency()
            findViewById<TextView>(R.id.tv_services_best_selling_column_5).text =
                item.numberOfOperations.toString()
        }
    }
}
