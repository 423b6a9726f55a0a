/*
 * Holds a store id, a bank account id, posUserId and an amount, which Gson serializes under keys
 * that match their names.
 */
package lat.brio.brio3.data.local.funding

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * No field is nullable or has a default, so every value must be given when the object is built.
 */
class RequestSaveVirtualWalletStore (
    @SerializedName("storeId")
    var storeId:Int,
    @SerializedName("storeBankAccountId")
    var storeBankAccountId :Int,
    @SerializedName("posUserId")
    var posUserId:Int,
    @SerializedName("amount")
    var amount :Double
) :Serializable
