/*
 * Holds a product record that Gson fills from JSON, each property bound to the key in its
 * @SerializedName annotation, plus a nested type for suggested prices. Location appears as
 * country, state, town and suburb ids both on the product and on each suggested price entry, and
 * each entry repeats its productId.
 */
package lat.brio.brio3.data.remote.product

import com.google.gson.annotations.SerializedName

/**
 * Only the two suggested price fields are nullable with null defaults, so a response without those
 * keys yields null for them. Each entry's product is typed Any, leaving it as generic parsed data.
 */
data class ProductResponse(
    @SerializedName("productId")
    val productId: Int,

    @SerializedName("productName")
    val productName: String,

    @SerializedName("sku")
    val sku: String,

    @SerializedName("barCode")
    val barCode: String,

    @SerializedName("description")
    val description: String,

    @SerializedName("bulk")
    val bulk: Boolean,

    @SerializedName("familyId")
    val familyId: Int,

    @SerializedName("brandId")
    val brandId: Int,

    @SerializedName("filingId")
    val filingId: Int,

    @SerializedName("measurementUnitId")
    val measurementUnitId: Int,

    @SerializedName("content")
    val content: String,

    @SerializedName("status")
    val status: Boolean,

    @SerializedName("countryId")
    val countryId: Int,

    @SerializedName("stateId")
    val stateId: Int,

    @SerializedName("townId")
    val townId: Int,

    @SerializedName("suburbId")
    val suburbId: Int,

    @SerializedName("imageName")
    val imageName: String,

    @SerializedName("suggestedPriceByLocation")
    val suggestedPriceByLocation: Double? = null,

    @SerializedName("suggestedPrices")
    val suggestedPrices: List<SuggestedPriceResponse>? = null
) {
    // This is a nested class that represents a suggested price
    data class SuggestedPriceResponse(
        @SerializedName("suggestedPriceId")
        val suggestedPriceId: Int,

        @SerializedName("productId")
        val productId: Int,

        @SerializedName("countryId")
        val countryId: Int,

        @SerializedName("stateId")
        val stateId: Int,

        @SerializedName("townId")
        val townId: Int,

        @SerializedName("suburbId")
        val suburbId: Int,

        @SerializedName("price")
        val price: Double,

        @SerializedName("product")
        val product: Any
    )
}
