/*
 * Supplies ReportProducts rows to a RecyclerView, using the most_selled_item layout for every item
 * and binding each row through a MostSelledViewHolder built on the inflated view.
 */
package lat.brio.brio3.module.salesreport.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.R
import lat.brio.brio3.data.local.salesreport.ReportProducts
import lat.brio.core.adapter.recyclerview.BaseAdapter

class MostSelledAdapter : BaseAdapter<ReportProducts>() {
    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder = MostSelledViewHolder(container)
    override fun getLayoutId(position: Int, item: ReportProducts) = R.layout.most_selled_item
}
