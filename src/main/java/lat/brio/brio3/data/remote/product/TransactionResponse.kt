/*
 * Gson-mapped transaction result with the same three identifiers as SaleTransactionResponse, but
 * with a reference string and the isNfcDevice flag in place of products.
 */
package lat.brio.brio3.data.remote.product

import com.google.gson.annotations.SerializedName

data class TransactionResponse(
    @SerializedName("transactionId")
    val transactionId: Int,
    @SerializedName("authorizationId")
    val authorizationId: String,
    @SerializedName("providerId")
    val providerId: Int,
    @SerializedName("isNfcDevice")
    val isNfcDevice: Boolean,
    @SerializedName("reference")
    val reference: String
)
