/*
 * Feeds DetailServicesBestSelling rows to a RecyclerView through BaseAdapter. Every row gets the
 * item_details_best_selling layout, whatever its position or item, and is bound by
 * MovementsReportDetailsBestSellingViewHolder, which writes the percent, the names and the
 * operation count.
 */
package lat.brio.brio3.module.reports.movementspos.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.R
import lat.brio.brio3.data.local.salesreport.BestSellingServicesReport.DetailServicesBestSelling
import lat.brio.brio3.module.reports.movementspos.adapter.viewholder.MovementsReportDetailsBestSellingViewHolder
import lat.brio.core.adapter.recyclerview.BaseAdapter

class DetailsBestSellingAdapter : BaseAdapter<DetailServicesBestSelling>() {

    /**
     * viewType is ignored, so this list has only one holder type.
     */
    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder {
        return MovementsReportDetailsBestSellingViewHolder(container)
    }

    override fun getLayoutId(
        position: Int,
        item: DetailServicesBestSelling
    ): Int = R.layout.item_details_best_selling
}
