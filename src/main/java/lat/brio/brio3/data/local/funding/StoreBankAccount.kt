/*
 * Holds a store's bank account record with owner names, a nickname and an active flag, mapped by
 * Gson under keys of the same names.
 */
package lat.brio.brio3.data.local.funding

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * storeId is a String here, while other classes in this package use Int; the defaults (empty
 * strings, bankId 0, active true) apply to Kotlin constructor calls.
 */
class StoreBankAccount(
    @SerializedName("storeBankAccountId")
    var storeBankAccountId :Int?,
    @SerializedName("storeCardId")
    var storeCardId :String="",
    @SerializedName("storeId")
    var storeId :String ="",
    @SerializedName("bankAccount")
    var bankAccount :String="",
    @SerializedName("bankId")
    var bankId :Int = 0,
    @SerializedName("name")
    var name :String ="",
    @SerializedName("lastName")
    var lastName :String ="",
    @SerializedName("nickName")
    var nickName :String ="",
    @SerializedName("active")
    var active :Boolean =true,
    @SerializedName("createdAt")
    var createdAt :String =""

):Serializable
