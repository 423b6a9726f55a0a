/*
 * Lists ServicesBestSelling rows, each with a detail button. The listener passed to the
 * constructor is stored once and handed to every MovementsReportBestSellingViewHolder this adapter
 * creates. That holder calls it with the bound item and its position when the button is tapped,
 * and all rows share one layout.
 */
package lat.brio.brio3.module.reports.movementspos.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.R
import lat.brio.brio3.data.local.salesreport.BestSellingServicesReport.ServicesBestSelling
import lat.brio.brio3.module.reports.movementspos.adapter.viewholder.MovementsReportBestSellingViewHolder
import lat.brio.core.adapter.recyclerview.BaseAdapter
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

class MovementsReportBestSellingAdapter(viewDetailClickListener: OnViewHolderClick<ServicesBestSelling>) :
    BaseAdapter<ServicesBestSelling>() {

    /**
     * A single instance is shared by every row's holder, so it must cope with taps from any
     * position.
     */
    private val viewDetailClickListener: OnViewHolderClick<ServicesBestSelling>

    init {
        this.viewDetailClickListener = viewDetailClickListener
    }

    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder {
        return MovementsReportBestSellingViewHolder(container, viewDetailClickListener)
    }

    override fun getLayoutId(position: Int, item: ServicesBestSelling): Int =
        R.layout.layout_report_best_selling_item
}
