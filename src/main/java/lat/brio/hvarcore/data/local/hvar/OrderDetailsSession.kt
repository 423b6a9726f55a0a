/*
 * A single order line that Gson maps from JSON, accepting both camelCase and PascalCase keys, and
 * that can be passed around through Java serialization. Besides the ordered quantity, it tracks a
 * received quantity that increase and decrease step by one, kept between zero and the ordered
 * amount. Totals multiply a price supplied by the caller by either the received or the ordered
 * quantity. clone makes an independent copy by serializing to JSON and parsing it back.
 */
package lat.brio.hvarcore.data.local.hvar

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import lat.brio.hvarcore.model.OfferHVAR
import lat.brio.hvarcore.model.ProductHVARModel

/**
 * Each value/alternate pair lets Gson read either key spelling, while writing uses the value name.
 * productHVAR also accepts "ProductoHVAR". presentationTypeId has no default, so Kotlin callers
 * must always pass it. quantityRecive has no annotation, so Gson uses its field name as the key.
 */
data class OrderDetailsSession (
        @SerializedName(value = "orderDetailHVARId", alternate = ["OrderDetailHVARId"]) var id: Int? = 0,
        @SerializedName(value = "orderHVARId", alternate = ["OrderHVARId"]) var orderHvarId: Int? = null,
        @SerializedName(value = "storeId", alternate = ["StoreId"]) var storeId: Int? = null,
        @SerializedName("productId") var productId: Int? = 0,
        @SerializedName(value = "productHVARId", alternate = ["ProductHVARId"]) var productHvarId: Int? = null,
        @SerializedName(value = "categoryHVARId", alternate = ["CategoryHVARId"]) var categoryHvarId: Int? = null,
        @SerializedName(value = "skuInternal", alternate = ["SkuInternal"]) var skuInternal: String? = null,
        @SerializedName(value = "skuProvider", alternate = ["SkuProvider"]) var skuProvider: String? = null,
        @SerializedName(value = "sic", alternate = ["Sic"]) var sic: String? = null,

        @SerializedName(value = "nickName", alternate = ["NickName"]) var nickName: String? = null,
        @SerializedName(value = "quantity", alternate = ["Quantity"]) var quantity: Double = 0.0,
        @SerializedName(value = "priceRetail", alternate = ["PriceRetail"]) var priceRetail: Double? = 0.0,
        @SerializedName(value = "priceWholeSale", alternate = ["PriceWholeSale"]) var priceWholeSale: Double? = 0.0,
        @SerializedName(value = "piecesWholeSale", alternate = ["PiecesWholeSale"]) var picesWholeSale: Double? = 0.0,
        @SerializedName(value = "priceHalfWholeSale", alternate = ["PriceHalfWholeSale"]) var priceHalfWholeSale: Double? = 0.0,
        @SerializedName(value = "piecesHalfWholeSale", alternate = ["PiecesHalfWholeSale"]) var piecesHalfWholeSale: Double? = 0.0,
        @SerializedName(value = "specialOffer", alternate = ["SpecialOffer"]) var specialOffer: Double = 0.0,
        @SerializedName(value = "totalPrice", alternate = ["TotalPrice"]) var totalPrice: Double = 0.0,
        @SerializedName(value = "salePriceSuggested", alternate = ["SalePriceSuggested"]) var salesPriceSuggested: Double = 0.0,
        @SerializedName(value = "parentProductHVARId", alternate = ["ParentProductHVARId"]) var parentProductHVARId: Int = 0,
        @SerializedName(value = "presentationTypeId", alternate = ["PresentationTypeId"]) var presentationTypeId: Int?,
        @SerializedName(value = "active", alternate = ["Active"]) var active: Boolean? = null,
        @SerializedName(value = "createdAt", alternate = ["CreatedAt"]) var createdAt: String? = null,
        @SerializedName(value = "updatedAt", alternate = ["UpdatedAt"]) var updatedAt: String? = null,
        @SerializedName(value = "userId", alternate = ["UserId"]) var userId: Int? = null,
        @SerializedName("offerHVARId") var offerHVARId: Int? = null,
        @SerializedName("offerHVAR") var offerHVAR: OfferHVAR? = null,
        @SerializedName(value = "productHVAR", alternate = ["ProductHVAR", "ProductoHVAR"]) var productHVAR: ProductHVARModel? = null,
        @SerializedName(value = "presentationHVAR", alternate = ["PresentationHVAR"]) var presentationHVAR: PresentationsHVARSession? = null,
        @SerializedName(value = "skubbox", alternate = ["Skubbox"]) var skubbox: String? = null,
        @SerializedName(value = "skusap", alternate = ["Skusap"]) var skusap: String? = null,
        @SerializedName(value = "tax", alternate = ["TAX"]) var tax: Int? = 0,
        var quantityRecive: Double = 0.0,
        @SerializedName("ReasonMDSId") var reasonsHVARId: Int?= 0,
        @SerializedName("pricePiece") var pricePiece: Double? = 0.0,
        @SerializedName("priceBox") var priceBox: Double? = 0.0,
        @SerializedName("cost") var cost: Double? = 0.0

) : Serializable {
    // The step happens only while received is below ordered. For example, with quantity 3 and
    // received 2 it goes to 3, and a further call leaves it at 3.
    fun increase() {
        if (this.quantityRecive < this.quantity) {
            this.quantityRecive = this.quantityRecive + 1
        }
    }
    // The step happens only while received is above zero. For example, with received 1 it drops to
    // 0, and a further call leaves it at 0.
    fun decrease() {
        if (this.quantityRecive > 0) {
            this.quantityRecive = this.quantityRecive - 1
        }
    }
    // This uses the price argument, not the stored priceRetail field, which it shadows. For
    // example, a price of 12.5 with 4 received gives 50.0.
    fun getTotalAmount(priceRetail: Double): Double {
        return priceRetail * quantityRecive
    }

    // This matches getTotalAmount but is based on the ordered quantity. For example, a price of
    // 12.5 with quantity 6 gives 75.0, whatever has been received.
    fun getTotalAmountDetail(priceRetail: Double): Double {
        return priceRetail * quantity
    }

    // The JSON round trip rebuilds every nested object (offerHVAR, productHVAR, presentationHVAR)
    // from parsed text. As a result, editing the copy or its children leaves the original
    // untouched, which a data-class copy() would not do for the nested references.
    fun clone(): OrderDetailsSession {
        val cloneJson = Gson().toJson(this, OrderDetailsSession::class.java)
        return  Gson().fromJson<OrderDetailsSession>(cloneJson, OrderDetailsSession::class.java)
    }
}
