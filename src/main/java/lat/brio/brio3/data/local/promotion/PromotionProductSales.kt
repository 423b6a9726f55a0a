/*
 * Holds one product entry of a promotion, read by Gson from JSON keys that match the property
 * names, and Serializable so it can be passed as a whole. Only productName and updatedAt are
 * nullable in Kotlin, but Gson creates objects without Kotlin's null checks, so a missing key
 * still gives null at runtime.
 */
package lat.brio.brio3.data.local.promotion

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * As a data class, equals and hashCode cover all eighteen fields, so changing a var field such as
 * amount changes equality.
 */
data class PromotionProductSales(
    @SerializedName("id")
    var id: Int,
    @SerializedName("relatedProductId")
    val relatedProductId: Int,
    @SerializedName("groupProductId")
    val groupProductId: Int,
    @SerializedName("productId")
    val productId: Int,
    @SerializedName("promotionId")
    val promotionId:Int,
    @SerializedName("productName")
    val productName: String?,
    @SerializedName("sku")
    val sku:String,
    @SerializedName("checked")
    val checked: Int,
    @SerializedName("accepted")
    val accepted: Int,
    @SerializedName("active")
    val active: Int,
    @SerializedName("createdAt")
    var createdAt: String,
    @SerializedName("updatedAt")
    var updatedAt: String?,
    @SerializedName("maxPromotion")
    var  maxPromotion: Int,
    @SerializedName("acumPromotion")
    var acumPromotion: Int,
    @SerializedName("priceSale")
    var priceSale: Double,
    @SerializedName("promotionTypeId")
    var promotionTypeId: Int,
    @SerializedName("image")
    var image: String,
    @SerializedName("amount")
    var amount: Int


) : Serializable
