/*
 * Models one virtual wallet request for a store, with its status, bank account, linked transaction
 * ids, amount and comments, mapped by Gson to JSON keys of the same names.
 */
package lat.brio.brio3.data.local.funding

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every property is a nullable var, so any key missing from the JSON stays null and each field
 * needs a null check before use; equality is by reference because this is not a data class.
 */
class RequestVirtualWalletStore (
    @SerializedName("requestVirtualWalletStoreId")
    var requestVirtualWalletStoreId :Int?,
    @SerializedName("requestVirtualWalletStatusId")
    var requestVirtualWalletStatusId:Int?,
    @SerializedName("statusName")
    var statusName :String?,
    @SerializedName("storeId")
    var storeId :Int?,
    @SerializedName("storeBankAccountId")
    var storeBankAccountId :Int?,
    @SerializedName("bankId")
    var bankId:Int?,
    @SerializedName("bankName")
    var bankName:String?,
    @SerializedName("storeBankAccount")
    var storeBankAccount :String?,
    @SerializedName("chargeTransactionId")
    var chargeTransactionId :Int?,
    @SerializedName("fundingId")
    var fundingId:Int?,
    @SerializedName("comments")
    var comments:String?,
    @SerializedName("amount")
    var amount:Double?,
    @SerializedName("fullName")
    var fullName :String?,
    @SerializedName("createdAt")
    var createdAt:String?

) :Serializable
