/*
 * Supplies rows for a list of funding card responses, each from one fixed layout, and gives every
 * CardsAccountViewHolder the same edit and delete callbacks so clicks report the clicked card's
 * response object.
 */
package lat.brio.brio3.module.fundingManager.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.R
import lat.brio.brio3.data.local.funding.StoreFundingCardsResponse
import lat.brio.brio3.module.fundingManager.viewholder.CardsAccountViewHolder
import lat.brio.core.adapter.recyclerview.BaseAdapter
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

class CardsAccountsAdapter (
    private val editListener: OnViewHolderClick<StoreFundingCardsResponse>,
    private val deleteListener: OnViewHolderClick<StoreFundingCardsResponse>
) : BaseAdapter<StoreFundingCardsResponse>() {

    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder {
        return CardsAccountViewHolder(container, editListener, deleteListener)

    }

    /**
     * The layout ignores position and item, so all rows look alike.
     */
    override fun getLayoutId(position: Int, item: StoreFundingCardsResponse): Int = R.layout.item_autofondeo_cards
}
