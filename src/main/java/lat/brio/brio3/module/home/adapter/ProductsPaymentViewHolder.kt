/*
 * Binds one sold product into a payment-list row. It picks a quantity pattern from the bulk flag,
 * fills the subtotal, unit price and quantity, and shortens long names behind a tap-to-expand
 * toggle. The expanded state lives on the item's isOpen flag, so it is not lost when the row is
 * recycled. The shared DecimalFormat gets its pattern re-applied on every bind before any quantity
 * is formatted.
 */
package lat.brio.brio3.module.home.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import java.text.DecimalFormat
import lat.brio.brio3.R
import lat.brio.brio3.data.local.product.SalesModel
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.core.adapter.recyclerview.BaseViewHolder

class ProductsPaymentViewHolder(override val container: View) :
    BaseViewHolder<SalesModel.SalesEntity.SalesProductEntity>(container) {

    /**
     * One formatter per holder. Its pattern is overwritten on each bind, so it must be set before
     * format is called.
     */
    private val decimalFormat = DecimalFormat()

    override fun bind(item: SalesModel.SalesEntity.SalesProductEntity) {
        super.bind(item)
        // A null nested product counts as not bulk.
        val bulk = item.product.product?.bulk == true
        val productFormat: String
        productFormat = if (bulk) {
           BULK_PRODUCT_FORMAT
        } else {
           NORMAL_PRODUCT_FORMAT
        }
        decimalFormat.applyPattern(productFormat)
        container.findViewById<TextView>(R.id.subtotal_text).text =
            item.total.toCurrency()
        val product =  item.product
        // Requires a non-null nested product and name, since the !! throws otherwise. A closed
        // 40-character name becomes its first 33 characters plus "[...]", 38 characters in all.
        if (product.product?.productName?.length!! > 34 && !item.isOpen) {
            val shortProductName =
                product.product?.productName!!.substring(0, 33) + "[...]"
            val shortProductNameSpan = SpannableString(shortProductName)
            // Colors only the last five characters, which are exactly the "[...]" marker.
            shortProductNameSpan.setSpan(
                ForegroundColorSpan(container.resources.getColor(R.color.purpleish)),
                shortProductName.length - 5, shortProductName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            container.findViewById<TextView>(R.id.product_name_text).text = shortProductNameSpan
            container.findViewById<TextView>(R.id.product_name_text)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // Toggle between the full name and the shortened one
                        if (!item.isOpen) {
                            container.findViewById<TextView>(R.id.product_name_text).text = item.product.product?.productName
                        } else {
                            container.findViewById<TextView>(R.id.product_name_text).text = shortProductNameSpan
                        }
                        item.isOpen = !item.isOpen
                    }
                })
        } else {
            container.findViewById<TextView>(R.id.product_name_text).text =
                 product.product?.productName!!
            // Clears any toggle left on a recycled view by an earlier long-named item.
            container.findViewById<TextView>(R.id.product_name_text).setOnClickListener(null)
        }
        val quantity = item.quantity
        // A missing price is shown as zero.
        val price = product.product?.availablePrice ?: 0.0
        container.findViewById<TextView>(R.id.unit_price_text).text = price.toCurrency()
        // For example, a bulk quantity of 2.5 shows as "2.500". The normal pattern has no
        // decimals, so 1234.0 shows as "1,234".
        if (bulk) {
            container.findViewById<TextView>(R.id.quantity_text)
                .text = decimalFormat.format(quantity)
            container.findViewById<TextView>(R.id.measurement_type_textview).visibility =
                View.VISIBLE
            container.findViewById<TextView>(R.id.measurement_type_textview).text =
                item.product.measurementeUnit?.measure
        } else {
            container.findViewById<TextView>(R.id.quantity_text)
                .text = decimalFormat.format(quantity)
            // GONE rather than a blank label, so a recycled bulk row drops both its unit text and
            // its space.
            container.findViewById<TextView>(R.id.measurement_type_textview).visibility =
                View.GONE
        }
    }

    companion object {
        /**
         * Bulk quantities always show three decimals. Both patterns group thousands with
         * separators.
         */
        private const val BULK_PRODUCT_FORMAT = "###,###,###.000"
        private const val NORMAL_PRODUCT_FORMAT = "###,###,###"
    }
}
