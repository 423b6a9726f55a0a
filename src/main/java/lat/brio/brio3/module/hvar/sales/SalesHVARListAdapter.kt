/*
 * Binds SalesHVARProductEntity items to rows that all use one layout, creating a
 * SalesHVARListViewHolder per row. Each holder gets the activity, the shared item click listener
 * and, when present, the sale listener.
 */
package lat.brio.brio3.module.hvar.sales

import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import lat.brio.brio3.R
import lat.brio.brio3.data.local.hvar.SalesHVARModel
import lat.brio.core.adapter.recyclerview.BaseAdapter
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

class SalesHVARListAdapter(
    private val fragmentActivity: FragmentActivity?,
    private val itemClickListener: OnViewHolderClick<SalesHVARModel.SalesHVAREntity.SalesHVARProductEntity>,
    private var saleListener: SalesHVARListViewHolder.SaleHVARListener? = null
) : BaseAdapter<SalesHVARModel.SalesHVAREntity.SalesHVARProductEntity>() {

    /**
     * Position and item are ignored, so every row inflates the same layout.
     */
    override fun getLayoutId(position: Int, item: SalesHVARModel.SalesHVAREntity.SalesHVARProductEntity): Int {
        return R.layout.sales_hvar_list_item
    }

    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder = SalesHVARListViewHolder(container, fragmentActivity)
        viewHolder.setClickListener(itemClickListener)
        // With a null sale listener the holder is returned without one.
        saleListener?.let {
            viewHolder.setSaleListener(it)
        }
        return viewHolder
    }

}
