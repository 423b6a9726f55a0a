/*
 * Binds SalesHVARProductEntity items into RecyclerView rows, and every row uses
 * layout_confirm_product_item.
 */
package lat.brio.brio3.module.hvar.confirm

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.R
import lat.brio.brio3.data.local.hvar.SalesHVARModel
import lat.brio.core.adapter.recyclerview.BaseAdapter

class ConfirmHVARProductsAdapter(private val withStock: Boolean) : BaseAdapter<SalesHVARModel.SalesHVAREntity.SalesHVARProductEntity>() {

    /**
     * Every holder gets the adapter's withStock flag, so all rows share it. The type argument is
     * ignored.
     */
    override fun getViewHolder(container: View, type: Int): RecyclerView.ViewHolder = ConfirmHVARProductsViewHolder(container, withStock)

    override fun getLayoutId(position: Int, obj: SalesHVARModel.SalesHVAREntity.SalesHVARProductEntity): Int = R.layout.layout_confirm_product_item

}
