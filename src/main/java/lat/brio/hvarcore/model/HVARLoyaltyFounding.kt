/*
 * Holds one HVAR order bonus record mapped by Gson, with every field nullable and timestamps kept
 * as unparsed strings.
 */
package lat.brio.hvarcore.model

import com.google.gson.annotations.SerializedName

/**
 * When Gson builds this class, a missing active key leaves null, not true. Only foundingBonus can
 * be reassigned after construction.
 */
data class HVARLoyaltyFounding(@SerializedName("orderBonusId") val orderBonusId: Int?,
                               @SerializedName("orderHVARId") val orderHVARId: Int?,
                               @SerializedName("bonusTypeId") val bonusTypeId: Int?,
                               @SerializedName("brioTransactionId") val brioTransactionId: Int?,
                               @SerializedName("active") val active: Boolean? = true,
                               @SerializedName("createdAt") val createdAt: String?,
                               @SerializedName("updatedAt") val updatedAt: String?,
                               @SerializedName("foundingBonus") var foundingBonus: Double?)
