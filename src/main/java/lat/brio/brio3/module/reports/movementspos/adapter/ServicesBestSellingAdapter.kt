/*
 * Shows ServicesBestSelling rows read-only. Every row uses item_services_best_selling and is bound
 * by ServicesBestSellingViewHolder, which fills five text columns and, unlike
 * MovementsReportBestSellingAdapter, wires no click listener.
 */
package lat.brio.brio3.module.reports.movementspos.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.R
import lat.brio.brio3.data.local.salesreport.BestSellingServicesReport.ServicesBestSelling
import lat.brio.brio3.module.reports.movementspos.adapter.viewholder.ServicesBestSellingViewHolder
import lat.brio.core.adapter.recyclerview.BaseAdapter

class ServicesBestSellingAdapter : BaseAdapter<ServicesBestSelling>() {

    /**
     * viewType is not used, so one holder type serves all rows.
     */
    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder {
        return ServicesBestSellingViewHolder(container)
    }

    override fun getLayoutId(
        position: Int,
        item: ServicesBestSelling
    ): Int = R.layout.item_services_best_selling
}
