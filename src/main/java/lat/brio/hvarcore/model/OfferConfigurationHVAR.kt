/*
 * Holds one offer's configuration, read by Gson from JSON keys named like each property. salePrice
 * may be null, and discount's default of 0 applies only when the constructor is called from
 * Kotlin.
 */
package lat.brio.hvarcore.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Must stay Serializable because OfferHVAR, itself Serializable, holds one of these as a field.
 */
data class OfferConfigurationHVAR(
    @SerializedName("offerConfigurationHVARId")
    val offerConfigurationHVARId: Int,
    @SerializedName("offerHVARId")
    val offerHVARId: Int,
    @SerializedName("requiredAmount")
    val requiredAmount: Double,
    @SerializedName("freeAmount")
    val freeAmount: Double,
    @SerializedName("discount")
    val discount: Int = 0,
    @SerializedName("salePrice")
    val salePrice: Double?
) : Serializable
