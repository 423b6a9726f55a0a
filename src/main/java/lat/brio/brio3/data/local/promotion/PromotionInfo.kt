/*
 * Holds one promotion's figures for a single product as a plain Gson-mapped record, with no Room
 * table behind it.
 */
package lat.brio.brio3.data.local.promotion

import com.google.gson.annotations.SerializedName

data class PromotionInfo (
    @SerializedName("promotionId")
    val promotionId: Int,

    @SerializedName("promotionTypeId")
    var promotionTypeId: Int,

    @SerializedName("groupProductId")
    var groupProductId: Int,

    @SerializedName("priceSale")
    var priceSale: Double,

    @SerializedName("acumPromotionSale")
    var acumPromotionSale: Int,

    @SerializedName("acumAmountGroup")
    var acumAmountGroup: Int,

    @SerializedName("minItemsToApply")
    var minItemsToApply: Int,

    @SerializedName("acumPromotion")
    var acumPromotion: Int,

    @SerializedName("maxPromotion")
    var maxPromotion: Int,

    @SerializedName("productId")
    val productId: Int,

    @SerializedName("priceProduct")
    var priceProduct: Double,

    @SerializedName("discountProduct")
    var discountProduct: Double,

    @SerializedName("quantity")
    var quantity: Int,

    @SerializedName("sku")
    var sku: String,

    @SerializedName("accepted")
    var accepted: Boolean,

)
