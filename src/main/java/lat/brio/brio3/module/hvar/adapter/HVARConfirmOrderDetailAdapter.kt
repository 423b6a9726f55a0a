/*
 * Adapts OrderDetailsSession items into hvar_order_receiver_item rows bound by
 * HVARConfirmOrderDetailViewHolder. An optional IConfirmProductOrderHvar listener given at
 * construction is handed to every holder this adapter creates.
 */
package lat.brio.brio3.module.hvar.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.R
import lat.brio.brio3.module.hvar.viewholder.HVARConfirmOrderDetailViewHolder
import lat.brio.core.adapter.recyclerview.BaseAdapter
import lat.brio.hvarcore.data.local.hvar.OrderDetailsSession

class HVARConfirmOrderDetailAdapter(private var saleListener: HVARConfirmOrderDetailViewHolder.IConfirmProductOrderHvar? = null): BaseAdapter<OrderDetailsSession>() {
    override fun getLayoutId(position: Int, item: OrderDetailsSession): Int {
         return R.layout.hvar_order_receiver_item
     }
 
     override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder {
         val holder = HVARConfirmOrderDetailViewHolder(container)
 
         // When the adapter was built without a listener, holders are created without one, so no
         // sale callback is wired to them.
         saleListener?.let {
             holder.setSaleListener(it)
         }
 
         return  holder
     }
}
