/*
 * Binds one line of a past order: quantity, name, SKU, unit price and line total. On phones, a
 * line whose price is exactly 0.0 is shown as free: the SKU is hidden, a free indicator appears,
 * the amount becomes a label and the text is greyed. Otherwise the row is set back to its paid
 * look, because recycled views keep settings from earlier rows. Views are looked up by id on every
 * bind and skipped when absent from the layout.
 */
package lat.brio.brio3.module.hvar.viewholder

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import lat.brio.brio3.R
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.core.adapter.recyclerview.BaseViewHolder
import lat.brio.hvarcore.data.local.hvar.OrderDetailsSession

class HVARHistoricalOrderDetailViewHolder(override val container: View) : BaseViewHolder<OrderDetailsSession>(container) {

    override fun bind(item: OrderDetailsSession) {
        val container = this.container
        super.bind(item)

        container.findViewById<TextView>(R.id.historical_hvar_order_detail_id)?.apply {
            // Tablets show the stored number as is, while phones drop the fraction: 2.5 gives
            // "2.5" on a tablet and "2" on a phone.
            val quantity = if (AppPreferences.isTabletDevice()) {
                item.quantity.toString()
            } else {
                item.quantity.toInt().toString()
            }
            text = quantity
        }
        container.findViewById<TextView>(R.id.historical_hvar_order_detail_description)?.apply {
            text = item.nickName.toString()
        }

        // A null price counts as 0.0 for display and total. The free check below reads
        // item.priceRetail directly, so a null-priced line shows as a paid line with a zero price.
        val priceRetail = item.priceRetail ?: 0.0

        val totalAmount = item.getTotalAmountDetail(priceRetail)

        // The product's own SKU comes first, then the line's, then an empty string.
        val sku = item.productHVAR?.skuInternal ?: item.skuInternal ?: ""

        container.findViewById<TextView>(R.id.historical_detail_sku_product)?.apply {
            text = sku
        }

        container.findViewById<TextView>(R.id.historical_hvar_order_detail_price)?.apply {
            text = priceRetail.toCurrency()
        }
        container.findViewById<TextView>(R.id.historical_hvar_order_detail_amount)?.apply {
            text = totalAmount.toCurrency()
        }

        if(!AppPreferences.isTabletDevice() && item.priceRetail == 0.0){
            container.findViewById<TextView>(R.id.historical_detail_sku_product)?.visibility = View.GONE

            container.findViewById<View>(R.id.free_product_indicator)?.visibility = View.VISIBLE

            // Replaces the computed total set above with the free-product text.
            container.findViewById<TextView>(R.id.historical_hvar_order_detail_amount)?.text = container.resources.getString(R.string.history_fragment_hvar_free_product)
            container.findViewById<ConstraintLayout>(R.id.holder_container)?.apply {
                // Keeps the current bottom padding and sets left, top and right to zero.
                val heightPadding = this.paddingBottom
                container.findViewById<ConstraintLayout>(R.id.holder_container)?.setPadding(0, 0, 0, heightPadding)
            }

            container.findViewById<TextView>(R.id.historical_hvar_order_detail_description)?.apply {
                // Description, amount and quantity all get the same grey, while the price label
                // keeps its colour.
                setTextColor(container.resources.getColor(R.color.bottom_disabled))
            }

            container.findViewById<TextView>(R.id.historical_hvar_order_detail_amount)?.apply {
                setTextColor(container.resources.getColor(R.color.bottom_disabled))
            }

            container.findViewById<TextView>(R.id.historical_hvar_order_detail_id)?.apply {
                setTextColor(container.resources.getColor(R.color.bottom_disabled))
            }

        } else {
            // A recycled row that showed a free product is set back for a paid one: SKU shown,
            // indicator hidden, and the layout's text colour, which the price label keeps. The
            // layout gives the container no side or top padding, so there is none to restore.
            container.findViewById<TextView>(R.id.historical_detail_sku_product)?.visibility = View.VISIBLE

            container.findViewById<View>(R.id.free_product_indicator)?.visibility = View.GONE

            // This lookup has no null check, so the price label must exist in every layout bound
            // by this holder.
            val textColors = container.findViewById<TextView>(R.id.historical_hvar_order_detail_price).textColors
            container.findViewById<TextView>(R.id.historical_hvar_order_detail_description)?.setTextColor(textColors)
            container.findViewById<TextView>(R.id.historical_hvar_order_detail_amount)?.setTextColor(textColors)
            container.findViewById<TextView>(R.id.historical_hvar_order_detail_id)?.setTextColor(textColors)
        }
    }
}
