/*
 * Holds one auto-funding history record, which Gson reads and writes under JSON keys that match
 * each property name.
 */
package lat.brio.brio3.data.local.funding

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Only brioTransactionId and amount have no default, so Kotlin callers must pass them; the four
 * strings default to empty.
 */
data class HistoricalAutoFundingResponse (
    @SerializedName("brioTransactionId")
    var brioTransactionId :Int,
    @SerializedName("accountNumber")
    var accountNumber: String = "",
    @SerializedName("amount")
    var amount:Double,
    @SerializedName("bankName")
    var bankName :String = "",
    @SerializedName("aliasName")
    var aliasName :String = "",
    @SerializedName("createdAt")
    var createdAt :String = ""
    ):Serializable
