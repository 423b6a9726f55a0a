/*
 * Plain data holder for one cash in or out movement exchanged through Gson, with each JSON key
 * matching its property; since every parameter has a default, Kotlin gives the class a no-argument
 * constructor, so fields missing from the JSON keep those defaults.
 */
package lat.brio.brio3.data.local.cashflow

import com.google.gson.annotations.SerializedName

data class CashFlow (
    @SerializedName("inOutTransactionId") val inOutTransactionId: Int = 0,
    @SerializedName("userId") val userId: String = "",
    @SerializedName("userType") val userType: Int = 0,
    @SerializedName("userName") val userName: String = "",
    @SerializedName("createdAt") val createdAt: String = "",
    @SerializedName("transactionType") val transactionType: String = "",
    @SerializedName("inOutConcept") val inOutConcept: String = "",
    @SerializedName("inOutConceptId") val inOutConceptId: Int = 0,
    @SerializedName("comments") val comments: String = "",
    @SerializedName("amount") val amount: Double = 0.0,
    @SerializedName("currencyId") val currencyId: Int = 0,
    @SerializedName("brioTransactionId") val brioTransactionId: Int = 0,
    @SerializedName("supplier") val supplier: String = "",
)
