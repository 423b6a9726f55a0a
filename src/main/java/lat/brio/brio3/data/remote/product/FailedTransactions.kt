/*
 * Gson maps each JSON object's folio and error fields into this pair.
 */
package lat.brio.brio3.data.remote.product

import com.google.gson.annotations.SerializedName

data class FailedTransactions(
    @SerializedName("folio")
    val folio: String,

    @SerializedName("error")
    val error: String
)
