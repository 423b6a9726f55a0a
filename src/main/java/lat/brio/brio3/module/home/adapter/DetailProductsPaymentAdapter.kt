/*
 * Supplies BaseAdapter with the row layout and view holder for a list of sale product entries.
 * Every position uses detail_product_item and a ProductsPaymentViewHolder.
 */
package lat.brio.brio3.module.home.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.R
import lat.brio.brio3.data.local.product.SalesModel
import lat.brio.core.adapter.recyclerview.BaseAdapter

class DetailProductsPaymentAdapter :
    BaseAdapter<SalesModel.SalesEntity.SalesProductEntity>() {

    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder =
        ProductsPaymentViewHolder(container)

    override fun getLayoutId(position: Int, item: SalesModel.SalesEntity.SalesProductEntity): Int =
        R.layout.detail_product_item
}
