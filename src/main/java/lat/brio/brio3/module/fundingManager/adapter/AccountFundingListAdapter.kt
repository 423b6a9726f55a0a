/*
 * Supplies rows for a list of store bank accounts, each inflated from one fixed layout and handed
 * to a holder with the edit and delete callbacks.
 */
package lat.brio.brio3.module.fundingManager.adapter

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.R
import lat.brio.brio3.data.local.funding.FundingBank
import lat.brio.brio3.data.local.funding.StoreBankAccount
import lat.brio.core.adapter.recyclerview.BaseAdapter
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

class AccountFundingListAdapter(
    private val bankList: MutableLiveData<ArrayList<FundingBank>>?,
    private val editListener: OnViewHolderClick<StoreBankAccount>,
    private val deleteListener: OnViewHolderClick<StoreBankAccount>,
) : BaseAdapter<StoreBankAccount>() {

    /**
     * Each holder gets the same bank LiveData and reads its value at bind time, so names follow
     * the latest loaded list.
     */
    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder =
        AccountFundingListViewHolder(container, editListener, deleteListener, bankList)

    override fun getLayoutId(position: Int, item: StoreBankAccount) = R.layout.account_funding_item
}
