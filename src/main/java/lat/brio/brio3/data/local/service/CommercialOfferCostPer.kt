/*
 * Gson-mapped value pairing an origin and an offer with its costPerPos amount, serializable
 * through java.io.
 */
package lat.brio.brio3.data.local.service

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CommercialOfferCostPer(
    @SerializedName("origin")
    val origin: String,
    @SerializedName("offer")
    val offer: String,
    @SerializedName("costPerPos")
    val costPerPos: Double
) : Serializable
