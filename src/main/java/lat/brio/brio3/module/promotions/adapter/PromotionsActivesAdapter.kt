/*
 * Binds Promotion items to RecyclerView rows that all use one item layout. Each row holder gets
 * the listener passed in at construction, so row clicks report their Promotion.
 */
package lat.brio.brio3.module.promotions.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import lat.brio.brio3.R
import lat.brio.brio3.data.local.promotion.Promotion
import lat.brio.brio3.module.promotions.viewholder.PromotionActiveViewHolder
import lat.brio.core.adapter.recyclerview.BaseAdapter
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

class PromotionsActivesAdapter(private val detailClickListener: OnViewHolderClick<in Promotion>) : BaseAdapter<Promotion>() {

    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder {
        // The viewType is ignored. Every holder gets the same listener, cast from its in-projected
        // type to the type the holder expects.
        return PromotionActiveViewHolder(container).apply {
            setClickListener(
                detailClickListener as OnViewHolderClick<Promotion>
            )
        }
    }

    override fun getLayoutId(position: Int, item: Promotion): Int = R.layout.promotion_customer_item

}
