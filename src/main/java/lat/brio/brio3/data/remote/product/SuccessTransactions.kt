/*
 * Gson-mapped entry that pairs a successful transaction's numeric id with its folio string.
 */
package lat.brio.brio3.data.remote.product

import com.google.gson.annotations.SerializedName

data class SuccessTransactions(
    @SerializedName("folio")
    val folio: String,
    @SerializedName("transactionId")
    val transactionId: Int
)
