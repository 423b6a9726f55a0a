/*
 * Supplies the payment rows: every item uses the same payment layout and is bound by
 * PaymentViewHolder, so position and view type play no part.
 */
package lat.brio.brio3.module.payment.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.R
import lat.brio.brio3.data.local.payment.Payment
import lat.brio.core.adapter.recyclerview.BaseAdapter

class PaymentsAdapter: BaseAdapter<Payment>() {

  override fun getLayoutId(position: Int, item: Payment): Int = R.layout.layout_payment_item

  override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder = PaymentViewHolder(container)
}
