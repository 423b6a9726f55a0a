/*
 * Binds one sold product into a row showing its name, display price, quantity and subtotal. The
 * quantity is formatted according to whether the product is sold in bulk.
 */
package lat.brio.brio3.module.payment.adapter

import android.view.View
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.layout_payment_product_item.view.*
import lat.brio.brio3.R
import lat.brio.brio3.data.local.product.SalesModel
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.core.adapter.recyclerview.BaseViewHolder

class ProductViewHolder(override val container: View) : BaseViewHolder<SalesModel.SalesEntity.SalesProductEntity>(container) {

  /**
   * One formatter per holder; its pattern is reapplied on every bind because a recycled holder may
   * switch between bulk and unit products.
   */
  private val decimalFormat = DecimalFormat()

  override fun bind(item: SalesModel.SalesEntity.SalesProductEntity) {
    super.bind(item)
    with(container) {
      item.product.product.let { description_textview.text = it?.productName }
      item.product.product.let { price_textview.text = it?.displayPrice }

      if (item.product.product?.bulk == true) {
        decimalFormat.applyPattern(BULK_PRODUCT_FORMAT)
        // Bulk quantities keep three decimals and gain the measurement unit, so 1234.5 reads
        // 1,234.500 in an English locale. Unit quantities show no decimals.
        quantity_textview.text = context.getString(R.string.sales_bulk_product_quantity_format,
            decimalFormat.format(item.quantity), item.product.measurementeUnit?.measure)
      } else {
        decimalFormat.applyPattern(NORMAL_PRODUCT_FORMAT)
        quantity_textview.text = decimalFormat.format(item.quantity)
      }
      product_subtotal_textview.text = item.total.toCurrency()
    }
  }

  companion object {
    private const val BULK_PRODUCT_FORMAT = "###,###,###.000"
    private const val NORMAL_PRODUCT_FORMAT = "###,###,###"
  }
}
