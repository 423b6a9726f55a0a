/*
 * Gson-mapped result of a batch sale, with successful and failed transactions kept in separate
 * lists next to the products sold.
 */
package lat.brio.brio3.data.remote.product

import com.google.gson.annotations.SerializedName

data class SaleTransactionListResponse(
    @SerializedName("successTransactions")
    val successTransactions: List<SuccessTransactions>,
    @SerializedName("failedTransactions")
    val failedTransactions: List<FailedTransactions>,
    @SerializedName("products")
    val products: List<ProductSold>
)
