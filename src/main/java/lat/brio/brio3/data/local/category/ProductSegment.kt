/*
 * Holds the retail, wholesale and suggested prices and the wholesale piece count of one product,
 * tied to country, state, zone and user ids, mapped from JSON by Gson.
 */
package lat.brio.brio3.data.local.category

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * No field has a default, so Kotlin callers must pass every value; Serializable lets it be written
 * along with a CategoryPaging, which succeeds only if segmentHVAR is serializable at runtime too.
 */
data class ProductSegment(
    @SerializedName("categoryHVARId")
    val categoryHVARId: Int,
    @SerializedName("countryId")
    val countryId: Int,
    @SerializedName("createdAt")
    val createdAt: String,
    @SerializedName("piecesWholeSale")
    val piecesWholeSale: Double,
    @SerializedName("priceRetail")
    val priceRetail: Double,
    @SerializedName("priceWholeSale")
    val priceWholeSale: Double,
    @SerializedName("productHVARId")
    val productHVARId: Int,
    @SerializedName("productSegmentHVARId")
    val productSegmentHVARId: Int,
    @SerializedName("salesPriceSuggested")
    val salesPriceSuggested: Double,
    @SerializedName("segmentHVAR")
    val segmentHVAR: SegmentHVAR,
    @SerializedName("stateId")
    val stateId: Int,
    @SerializedName("updatedAt")
    val updatedAt: String,
    @SerializedName("userId")
    val userId: Int,
    @SerializedName("zoneId")
    val zoneId: Int
): Serializable
