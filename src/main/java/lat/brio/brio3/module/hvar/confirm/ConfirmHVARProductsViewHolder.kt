/*
 * Binds one sale product row of the HVAR confirmation list, filling the description, price,
 * quantity, stock and line subtotal views. The helper lookups read the holder's item property
 * rather than the bind parameter. They fall back from the product's own data to its order details.
 * One DecimalFormat is shared by the quantity and stock views.
 */
package lat.brio.brio3.module.hvar.confirm

import android.view.View
import android.widget.TextView
import java.text.DecimalFormat
import lat.brio.brio3.R
import lat.brio.brio3.data.local.hvar.SalesHVARModel.SalesHVAREntity.SalesHVARProductEntity
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.hvar.utils.HVARPRoduct
import lat.brio.core.adapter.recyclerview.BaseViewHolder
import lat.brio.hvarcore.data.local.hvar.PromotionInternalTypeHVAR
import lat.brio.hvarcore.model.OfferHVAR
import lat.brio.hvarcore.model.ProductHVARModel

class ConfirmHVARProductsViewHolder(override val container: View, showStock: Boolean) :
    BaseViewHolder<SalesHVARProductEntity>(container) {

    companion object {
        private const val NORMAL_PRODUCT_FORMAT = "###,###,###"
        private const val ZERO = 0.0
    }

    private val decimalFormat = DecimalFormat()

    private val withStock: Boolean = showStock

    override fun bind(item: SalesHVARProductEntity) {
        super.bind(item)
        item.product
        val promotionValue = getPromotionValue()
        container.findViewById<TextView>(R.id.description_textview).text = getDescriptionText(item)
        container.findViewById<TextView>(R.id.price_textview).text = item.priceWholeSaleAndDiscount.toCurrency()
        // The pattern has no fraction part, so values are rounded to grouped whole numbers, e.g.
        // 1234.6 shows as 1,235 in a locale that groups with commas.
        decimalFormat.applyPattern(NORMAL_PRODUCT_FORMAT)
        container.findViewById<TextView>(R.id.quantity_textview).text = decimalFormat.format(item.quantity)
        container.findViewById<TextView>(R.id.stock_textview).text = decimalFormat.format(HVARPRoduct.getStock(item.product.product))
        // The stock view is only ever switched to visible here; when withStock is false its
        // visibility stays as the layout defines it.
        if (withStock) container.findViewById<TextView>(R.id.stock_textview).visibility = View.VISIBLE
        // Gift lines show 0.0 as currency; every non-gift case, with or without a discount offer,
        // shows the value from getSubTotal.
        when {
            item.isGift -> container.findViewById<TextView>(R.id.product_subtotal_textview).text = ZERO.toCurrency()
            promotionValue == null -> container.findViewById<TextView>(R.id.product_subtotal_textview).text =
                getProductTotal(item).toCurrency()
            promotionValue.offerTypeHVARId == PromotionInternalTypeHVAR.DISCOUNT.value -> container.findViewById<TextView>(R.id.product_subtotal_textview).text =
                getProductTotal(
                    item
                ).toCurrency()
            else -> container.findViewById<TextView>(R.id.product_subtotal_textview).text = getProductTotal(item).toCurrency()
        }
    }

    private fun getProductTotal(item: SalesHVARProductEntity): Double {
        return item.getSubTotal(item)
    }

    /**
     * The first non-null offer wins: the product's own offer, then the one on the order details
     * product, then the one on productHVAR.
     */
    private fun getPromotionValue(): OfferHVAR? {
        return item.product.offer ?: item.product.orderDetails?.productHVAR?.offerHVAR
        ?: item.product.productHVAR?.offerHVAR
    }

    private fun getDescriptionText(item: SalesHVARProductEntity): String {
        // An empty combo name falls back to the productHVAR nickname, and to an empty string when
        // that is missing.
        return getComboMixedName(getPromotionValue()).ifEmpty { getProductHVARObject()?.nickName ?: "" }
    }

    /**
     * Only MIX_COMBO sets the returned name. A gift takes the nickname of the offer product from
     * HVARPRoduct.getProductOffer, a non-gift its own nickname, and null becomes empty. Any other
     * type, or no offer, returns an empty string.
     */
    private fun getComboMixedName(productPromotion: OfferHVAR?): String {

        var productName = ""
        val productNameCombo: String?
        when (productPromotion?.offerTypeHVARId) {
            PromotionInternalTypeHVAR.DISCOUNT.value -> {
                getProductHVARObject()?.let { item ->
                    HVARPRoduct.getProductOffer(item)?.let { it.nickName }
                }
            }
            PromotionInternalTypeHVAR.COMBO.value -> {
                getProductHVARObject()?.let { item ->
                    HVARPRoduct.getProductOffer(item)?.let { it.nickName }
                }
            }
            PromotionInternalTypeHVAR.MIX_COMBO.value -> {
                productNameCombo = if (item.isGift) {
                    getProductHVARObject()?.let { item -> HVARPRoduct.getProductOffer(item)?.nickName }
                } else {
                    getProductHVARObject()?.let { item -> item.nickName }
                }
                productName = productNameCombo ?: ""
            }
        }
        return productName
    }

    /**
     * Prefers productHVAR over the order details copy, the reverse of the order used by
     * getPromotionValue.
     */
    private fun getProductHVARObject(): ProductHVARModel? {
        return item.product.productHVAR ?: item.product.orderDetails?.productHVAR
    }

}
