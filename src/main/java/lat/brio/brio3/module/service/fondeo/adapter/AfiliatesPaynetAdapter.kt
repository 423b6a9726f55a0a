/*
 * Gives BaseAdapter its row views: every affiliate is inflated from one layout and wrapped in
 * AfiliatesPaymentViewHolder, which fills it.
 */
package lat.brio.brio3.module.service.fondeo.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import lat.brio.brio3.R
import lat.brio.brio3.data.remote.fondeo.AfiliatesPaynet
import lat.brio.core.adapter.recyclerview.BaseAdapter

class AfiliatesPaynetAdapter : BaseAdapter<AfiliatesPaynet>() {
    override fun getViewHolder(
        container: View,
        viewType: Int
    ): RecyclerView.ViewHolder = AfiliatesPaymentViewHolder(container)

    /**
     * Position and item are ignored, so the list has a single view type.
     */
    override fun getLayoutId(position: Int, item: AfiliatesPaynet): Int {
        return R.layout.item_afiliates_payment
    }
}
