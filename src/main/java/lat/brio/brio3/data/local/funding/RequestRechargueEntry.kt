/*
 * Describes one recharge request entry, which Gson maps to JSON keys that match each property
 * name; every property is read-only.
 */
package lat.brio.brio3.data.local.funding

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * This is a plain class, not a data class, so equality is by reference; the three Int ids and
 * status are non-null, and every other field is nullable.
 */
class RequestRechargueEntry(
    @SerializedName("acPickupRequestId")
    val acPickupRequestId:Int,
    @SerializedName("storeId")
    val storeId:Int,
    @SerializedName("acId")
    val acId :String?,
    @SerializedName("amount")
    val amount:Double?,
    @SerializedName("transactionDate")
    val transactionDate:String?,
    @SerializedName("token")
    val token :String?,
    @SerializedName("brioTransactionId")
    val brioTransactionId:Int,
    @SerializedName("route")
    val route :String?,
    @SerializedName("acEmployeeId")
    val acEmployeeId :String?,
    @SerializedName("status")
    val status:String

):Serializable
