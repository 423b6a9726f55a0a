/*
 * Supplies rows for recharge pickup request entries, one fixed layout each, and hands every holder
 * three callbacks for detail, QR read and view-detail clicks.
 */
package lat.brio.brio3.module.fundingManager.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.R
import lat.brio.brio3.data.local.funding.RequestRechargueEntry
import lat.brio.core.adapter.recyclerview.BaseAdapter
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

class RequestRecharguesAdapter(
    private val detailClickListener: OnViewHolderClick<RequestRechargueEntry>,
    private val readClickListener: OnViewHolderClick<RequestRechargueEntry>,
    private val viewDetailClickListener: OnViewHolderClick<RequestRechargueEntry>
) : BaseAdapter<RequestRechargueEntry>() {

    /**
     * The holder's constructor takes the three listeners by position, so swapping them here would
     * send clicks to the wrong handler.
     */
    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder =
        RequestRecharguesViewHolder(
            container,
            detailClickListener,
            readClickListener,
            viewDetailClickListener
        )

    override fun getLayoutId(position: Int, item: RequestRechargueEntry): Int =
        R.layout.layout_request_rechargue_item



}
