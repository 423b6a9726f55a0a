/*
 * Holds one order detail line that Gson reads from JSON whose keys may be camelCase or PascalCase,
 * with nested promotion, product and presentation objects. Besides the ordered quantity, it tracks
 * a received quantity that the increase and decrease methods step by one, keeping it between zero
 * and the ordered quantity. The two total methods multiply a price the caller passes in by either
 * the received or the ordered quantity. The clone method gives an independent copy through a JSON
 * round trip.
 */
package lat.brio.brio3.data.local.hvar

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * presentationTypeId has no default value, so any Kotlin call to this constructor must pass it,
 * even as null.
 */
data class OrderDetailsSession(
    @SerializedName(value = "orderDetailHVARId", alternate = ["OrderDetailHVARId"])
    var id:Int? = 0,
    @SerializedName(value = "orderHVARId", alternate = ["OrderHVARId"])
    var orderHvarId:Int? = null,
    @SerializedName(value = "storeId", alternate = ["StoreId"])
    var storeId:Int? = null,
    @SerializedName(value = "productHVARId", alternate = ["ProductHVARId"])
    var productHvarId:Int? =null,
    @SerializedName(value = "categoryHVARId", alternate = ["CategoryHVARId"])
    var categoryHvarId:Int? = null,
    @SerializedName(value = "promotionHVARId", alternate = ["PromotionHVARId"])
    var promotionHvarId:Int? = null,
    @SerializedName(value = "skuInternal", alternate = ["SkuInternal"])
    var skuInternal:String? = null,
    @SerializedName(value = "skuProvider", alternate = ["SkuProvider"])
    var skuProvider:String? = null,
    @SerializedName(value = "sic", alternate = ["Sic"])
    var sic:String? = null,
    @SerializedName(value = "nickName", alternate = ["NickName"])
    var nickName:String? = null,
    @SerializedName(value = "quantity", alternate = ["Quantity"])
    var quantity:Double = 0.0,
    @SerializedName(value = "priceRetail", alternate = ["PriceRetail"])
    var priceRetail:Double? = 0.0,
    @SerializedName(value = "priceWholeSale", alternate = ["PriceWholeSale"])
    var priceWholeSale:Double? = 0.0,
    @SerializedName(value = "piecesWholeSale", alternate = ["PicesWholeSale"])
    var picesWholeSale:Double? = 0.0,
    @SerializedName(value = "specialOffer", alternate = ["SpecialOffer"])
    var specialOffer:Double = 0.0,
    @SerializedName(value = "totalPrice", alternate = ["TotalPrice"])
    var totalPrice:Double = 0.0,
    @SerializedName(value = "salesPriceSuggested", alternate = ["SalesPriceSuggested"])
    var salesPriceSuggested:Double = 0.0,
    @SerializedName(value = "parentProductHVARId", alternate = ["ParentProductHVARId"])
    var parentProductHVARId:Int = 0,
    @SerializedName(value = "presentationTypeId", alternate = ["PresentationTypeId"])
    var presentationTypeId:Int?,
    @SerializedName(value = "active", alternate = ["Active"])
    var active:Boolean? = null,
    @SerializedName(value = "createdAt", alternate = ["CreatedAt"])
    var createdAt:String? = null,
    @SerializedName(value = "updatedAt", alternate = ["UpdatedAt"])
    var updatedAt:String? = null,
    @SerializedName(value = "userId", alternate = ["UserId"])
    var userId:Int? = null,
    @SerializedName(value = "promotionHVAR", alternate = ["PromotionHVAR"])
    var promotionHVAR : HVARPromotionsSession? = null,
    @SerializedName(value = "productHVAR", alternate = ["ProductHVAR", "ProductoHVAR"])
    var productHVAR : ProductHVAREntity? = null,
    @SerializedName(value = "presentationHVAR", alternate = ["PresentationHVAR"])
    var presentationHVAR : PresentationsHVARSession? = null,
    @SerializedName(value = "skubbox", alternate = ["Skubbox"])
    var skubbox:String? = null,
    @SerializedName(value = "skusap", alternate = ["Skusap"])
    var skusap:String? = null,
    @SerializedName(value = "tax", alternate = ["TAX"])
    var tax : Int? = 0,

    var quantityRecive : Double = 0.0
): Serializable
{
    // Raises the received count by one only while it is below the ordered quantity; with quantity
    // 3.0 and received 2.0 it becomes 3.0, and later calls leave it there.
    fun increase(){
        if(quantityRecive < quantity) {
            this.quantityRecive++
        }
    }


    // Lowers the received count by one only while it is positive, so it cannot go below zero from
    // a start of zero or more.
    fun decrease() {
        if (this.quantityRecive > 0) {
            this.quantityRecive--
        }
    }

    /**
     * Returns the total amount of the received quantity at the given price.
     * */
    fun getTotalAmount(priceRetail : Double) : Double{
       // With price 12.5 and 4.0 received, this returns 50.0.
       return priceRetail * this.quantityRecive
    }

    // Uses the ordered quantity instead of the received one; with price 10.0, quantity 5.0 and 3.0
    // received, this gives 50.0 while getTotalAmount gives 30.0.
    fun getTotalAmountDetail(priceRetail : Double): Double {
        return priceRetail * this.quantity
    }

    // Serializes to JSON and parses the result back, so the nested objects are new instances and
    // changes to the copy do not reach the original. quantityRecive has no annotation, so Gson
    // writes and reads it under its own field name, and the copy keeps it.
    fun clone() : OrderDetailsSession {
        return Gson().fromJson(
            Gson().toJson(this, OrderDetailsSession::class.java),
            OrderDetailsSession::class.java
        )
    }
}
