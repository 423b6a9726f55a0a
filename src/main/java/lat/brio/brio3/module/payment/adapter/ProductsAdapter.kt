/*
 * Supplies the product lines of a sale. Each line item is inflated from the payment product layout
 * and bound by ProductViewHolder, whatever its position or view type.
 */
package lat.brio.brio3.module.payment.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.R
import lat.brio.brio3.data.local.product.SalesModel
import lat.brio.core.adapter.recyclerview.BaseAdapter

class ProductsAdapter : BaseAdapter<SalesModel.SalesEntity.SalesProductEntity>() {

  override fun getLayoutId(position: Int, item: SalesModel.SalesEntity.SalesProductEntity): Int = R.layout.layout_payment_product_item

  override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder = ProductViewHolder(container)
}
