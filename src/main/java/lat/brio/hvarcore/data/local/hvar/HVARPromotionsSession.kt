/*
 * Holds one promotion record, with its segment, provider, discount or buy-and-gift quantities,
 * validity window and the bought and gifted products. Gson fills each property from the JSON key
 * named in its annotation. Implementing Serializable lets the whole record, nested products
 * included, go through Java serialization, which succeeds only if ProductHVAREntity is
 * Serializable too.
 */
package lat.brio.hvarcore.data.local.hvar

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property is nullable, so a key missing from the JSON stays null and callers must check
 * each value before use. Dates stay as raw strings and are never parsed here.
 */
data class HVARPromotionsSession(
    @SerializedName("productHVARId") val productHVARId: Int?,
    @SerializedName("segmentId") val segmentId: Int?,
    @SerializedName("segment") val segment: String?,
    @SerializedName("providerHVARId") val providerHVARId: Int?,
    @SerializedName("imageName") val imageName: String?,
    @SerializedName("active") val active: Boolean?,
    @SerializedName("createdAt") val createdAt: String?,
    @SerializedName("updatedAt") val updatedAt: String?,
    @SerializedName("userId") val userId: Int?,
    @SerializedName("promotionType") val promotionType: Int?,
    @SerializedName("promotionHVARId") val promotionHVARId: Int?,
    @SerializedName("promotionTypeId") val promotionTypeId: Int?,
    @SerializedName("promotionName") val promotionName: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("discount") val discount: Int?,
    @SerializedName("giftProductHVARId") val giftProductHVARId: Int?,
    @SerializedName("qtyProductPurchase") val qtyProductPurchase: Int?,
    @SerializedName("qtyProductGift") val qtyProductGift: Int?,
    @SerializedName("startValidity") val startValidity: String?,
    @SerializedName("endValidity") val endValidity: String?,
    @SerializedName("providerHVAR") val providerHVAR: String?,
    @SerializedName("product") val product: ProductHVAREntity?,
    @SerializedName("productGift") val productGift: ProductHVAREntity?
): Serializable
