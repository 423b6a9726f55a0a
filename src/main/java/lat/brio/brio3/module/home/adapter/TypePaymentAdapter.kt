/*
 * Plugs payment-type rows into the shared recycler base adapter: every item, whatever its position
 * or value, inflates the same row layout and is bound by TypePaymentViewHolder.
 */
package lat.brio.brio3.module.home.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.R
import lat.brio.brio3.data.local.payment.TypePaymentAmount
import lat.brio.core.adapter.recyclerview.BaseAdapter

class TypePaymentAdapter: BaseAdapter<TypePaymentAmount>() {
    override fun getViewHolder(container: View, viewType: Int) : RecyclerView.ViewHolder = TypePaymentViewHolder(container)
    override fun getLayoutId(position: Int, item: TypePaymentAmount): Int = R.layout.payment_type_item
}
