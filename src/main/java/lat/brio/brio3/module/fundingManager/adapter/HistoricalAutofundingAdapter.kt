/*
 * Display-only adapter for historical funding responses: no listeners, one fixed layout for every
 * row, and a holder built from just the inflated view.
 */
package lat.brio.brio3.module.fundingManager.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.R
import lat.brio.brio3.data.local.funding.HistoricalAutoFundingResponse
import lat.brio.brio3.module.fundingManager.viewholder.HistoricalAutofundingViewHolder
import lat.brio.core.adapter.recyclerview.BaseAdapter

class HistoricalAutofundingAdapter () : BaseAdapter<HistoricalAutoFundingResponse>() {

    /**
     * A new holder is created for each call, and it shares no state with the adapter.
     */
    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder {
        return HistoricalAutofundingViewHolder(container)
    }

    override fun getLayoutId(position: Int, item: HistoricalAutoFundingResponse): Int = R.layout.item_autofondeo_history

}
