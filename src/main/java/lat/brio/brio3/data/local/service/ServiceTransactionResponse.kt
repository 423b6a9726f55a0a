/*
 * Gson maps a service transaction result onto this class by the annotated JSON keys, carrying one
 * authorization id, two integer ids and three separate amounts.
 */
package lat.brio.brio3.data.local.service

import com.google.gson.annotations.SerializedName

data class ServiceTransactionResponse(
    @SerializedName("authorizationId")
    val authorizationId: String,
    @SerializedName("brioServiceId")
    val brioServiceId: Int,
    @SerializedName("partnerAmount")
    val partnerAmount: Double,
    @SerializedName("providerAmount")
    val providerAmount: Double,
    @SerializedName("brioAmount")
    val brioAmount: Double,
    @SerializedName("providerId")
    val providerId: Int
)
