/*
 * Gson-mapped result of a single sale, tying its transaction id, authorization id and provider id
 * to the products sold.
 */
package lat.brio.brio3.data.remote.product

import com.google.gson.annotations.SerializedName

data class SaleTransactionResponse(
    @SerializedName("transactionId")
    val transactionId: Int,
    @SerializedName("authorizationId")
    val authorizationId: String,
    @SerializedName("providerId")
    val providerId: Int,
    @SerializedName("products")
    val products: List<ProductSold>
)
