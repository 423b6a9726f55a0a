/*
 * Read-only list of wallet funding requests: no click callbacks are passed, and every row uses
 * account_funding_history_item with a holder that only fills text fields.
 */
package lat.brio.brio3.module.fundingManager.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.R
import lat.brio.brio3.data.local.funding.RequestVirtualWalletStore
import lat.brio.core.adapter.recyclerview.BaseAdapter

class FundingHistoryListAdapter : BaseAdapter<RequestVirtualWalletStore>() {

    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder =
        FundingHistoryListViewHolder(container)

    override fun getLayoutId(position: Int, item: RequestVirtualWalletStore) =
        R.layout.account_funding_history_item
}
