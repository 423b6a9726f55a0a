/*
 * Carries a collection request for Gson, with JSON keys that match the property names.
 */
package lat.brio.brio3.data.local.funding

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field is a String, amount and transactionDate included, so any number or date formatting
 * happens before construction.
 */
data class CollectRequest (
    @SerializedName("route")
    var route: String,
    @SerializedName("acEmployeeId")
    var acEmployeeId: String,
    @SerializedName("acTransactionId")
    var acTransactionId: String,
    @SerializedName("yompId")
    var yompId: String,
    @SerializedName("acId")
    var acId: String,
    @SerializedName("transactionDate")
    var transactionDate: String,
    @SerializedName("token")
    var token: String,
    @SerializedName("amount")
    var amount: String
): Serializable
