/*
 * Binds one DetailServicesBestSelling to a three-column row: a percent, a combined name, and an
 * operation count. The prefix string before the count depends on whether AppPreferences reports a
 * tablet device.
 */
package lat.brio.brio3.module.reports.movementspos.adapter.viewholder

import android.view.View
import android.widget.TextView
import lat.brio.brio3.R
import lat.brio.brio3.data.local.salesreport.BestSellingServicesReport.DetailServicesBestSelling
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.core.adapter.recyclerview.BaseViewHolder

class MovementsReportDetailsBestSellingViewHolder(container: View) : BaseViewHolder<DetailServicesBestSelling>(container) {

    override val container: View

    init {
        this.container = container
    }

    override fun bind(item: DetailServicesBestSelling) {
        super.bind(item)

        with(container) {
            // Phones and tablets take different prefix string resources. The count is appended
            // right after the prefix with no separator added here, so any spacing must come from
            // the string itself.
            if (!AppPreferences.isTabletDevice) {
                findViewById<TextView>(R.id.tv_services_best_selling_column_3).text =
                    resources.getString(R.string.best_services_selling_tilte_no_op) + item.numberOfOperations.toString()
            } else {
                findViewById<TextView>(R.id.tv_services_best_selling_column_3).text =
                    resources.getString(R.string.best_services_selling_tilte_no_operaciones) + item.numberOfOperations.toString()
            }
            // A percent of 25 is shown as 25%, and a name of A with a nameService of B gives A -
            // B.
            findViewById<TextView>(R.id.tv_services_best_selling_column_1).text = "${item.percent}%"
            findViewById<TextView>(R.id.tv_services_best_selling_column_2).text = "${item.name} - ${item.nameService}"
        }
    }
}
