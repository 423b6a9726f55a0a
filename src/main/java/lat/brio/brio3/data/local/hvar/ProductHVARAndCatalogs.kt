/*
 * Gathers a product, its offer, order details and measure unit into one row, and chooses which
 * product to read from the sale type. Sale type 1 reads the product inside orderDetails, and any
 * other value reads productHVAR directly. The discount, price and box checks all go through that
 * same choice.
 */
package lat.brio.brio3.data.local.hvar

import androidx.room.Embedded

import java.io.Serializable

import lat.brio.brio3.data.local.catalog.MeasureUnit
import lat.brio.hvarcore.data.local.hvar.OrderDetailsSession
import lat.brio.hvarcore.model.OfferHVAR
import lat.brio.hvarcore.model.ProductHVARModel

class ProductHVARAndCatalogs : Serializable {

    @Embedded
    var productHVAR: ProductHVARModel? = null

    var saleType: Int = 0

    @Embedded
    var offer: OfferHVAR? = null

    @Embedded
    var orderDetails: OrderDetailsSession? = null
    var orderHVARId: Int? = null

    @Embedded
    var measurementeUnit: MeasureUnit? = null

    var storeId: Int? = null


    var isInCart = false
    var quantity: Double = 0.0

    var adapterPositionCategory: Int? = null
    var adapterPositionItem: Int? = null

    fun isOrderSaleType() = saleType == 1

    /**
     * With saleType 1 and a null orderDetails this returns null, even when productHVAR is set.
     */
    fun getProduct(): ProductHVARModel? {
        return if (isOrderSaleType()) {
            orderDetails?.productHVAR
        } else {
            productHVAR
        }
    }

    // Presentation type 2 is a box
    fun isBox() = getProduct()?.presentationTypeId == 2

    /**
     * When no product is chosen, the discount falls back to 0 and the price to 0.0, so neither is
     * ever null.
     */
    fun getDiscount() = getProduct()?.discount ?: 0
    fun getPrice() = getProduct()?.pricePiece ?: 0.0

    /** Property forms of [getProduct], [getDiscount], [getPrice] and [isBox], as callers read them. */
    val product: ProductHVARModel?
        @JvmName("productValue") get() = getProduct()
    val discount
        @JvmName("discountValue") get() = getDiscount()
    val price: Double
        @JvmName("priceValue") get() = getPrice()
    val isBox: Boolean
        @JvmName("isBoxValue") get() = isBox()

}
