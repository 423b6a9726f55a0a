/*
 * Holds one cash drawer session as Gson reads it from or writes it to JSON, with each property
 * bound to the key in its @SerializedName. It covers both ends of the session: the amounts,
 * concept ids, notes, the opening and closing user ids, the status and the timestamps, which are
 * kept as plain strings.
 */
package lat.brio.brio3.data.local.cashdrawer

import com.google.gson.annotations.SerializedName

/**
 * Gson builds instances by reflection rather than through this constructor. So a key missing from
 * the JSON leaves a non-null String holding null and a number holding zero. Only
 * referenceCodeOpenPay is declared nullable.
 */
data class CashDrawerSession(
    @SerializedName("posOpeningId")
    val posOpeningId: Int,
    @SerializedName("deviceId")
    val deviceId: String,
    @SerializedName("previousClosingAmount")
    val previousClosingAmount: Double,
    @SerializedName("openingAmount")
    val openingAmount: Double,
    @SerializedName("openingConceptId")
    val openingConceptId: Int,
    @SerializedName("closingConceptId")
    val closingConceptId: Int,
    @SerializedName("openingObservations")
    val openingObservations: String,
    @SerializedName("openingComments")
    val openingComments: String,
    @SerializedName("closedObservations")
    val closedObservations: String,
    @SerializedName("closedComments")
    val closedComments: String,
    @SerializedName("currentAmountInFunding")
    val currentAmountInFunding: Double,
    @SerializedName("currentAmountInCash")
    val currentAmountInCash: Double,
    @SerializedName("referenceNumber")
    val referenceNumber: String,
    @SerializedName("cashOutFlow")
    val cashOutFlow: Double,
    @SerializedName("status")
    val status: String,
    @SerializedName("openingUserId")
    val openingUserId: Int,
    @SerializedName("closingUserId")
    val closingUserId: Int,
    @SerializedName("createdAt")
    val createdAt: String,
    @SerializedName("updatedAt")
    val updatedAt: String,
    @SerializedName("referenceCodeOpenPay")
    val referenceCodeOpenPay: String?
)
