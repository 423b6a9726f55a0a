/*
 * Holds one bonus record tied to an HVAR order, mapped by Gson to and from the JSON keys given in
 * each annotation.
 */
package lat.brio.brio3.data.local.hvar

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable; active falls back to true only when a Kotlin caller omits it, and
 * foundingBonus alone can be reassigned.
 */
data class HVARLoyaltyFounding(
    @SerializedName("orderBonusId") val orderBonusId: Int?,
    @SerializedName("orderHVARId") val orderHVARId: Int?,
    @SerializedName("bonusTypeId") val bonusTypeId: Int?,
    @SerializedName("brioTransactionId") val brioTransactionId: Int?,
    @SerializedName("active") val active: Boolean? = true,
    @SerializedName("createdAt") val createdAt: String?,
    @SerializedName("updatedAt") val updatedAt: String?,
    @SerializedName("foundingBonus") var foundingBonus: Double?,

    )
