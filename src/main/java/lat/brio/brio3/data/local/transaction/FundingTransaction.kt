/*
 * Gson-mapped record of one card funding for a store; unlike DataTransaction it is neither a Room
 * entity nor Serializable, and only email can change after creation.
 */
package lat.brio.brio3.data.local.transaction

import com.google.gson.annotations.SerializedName

data class FundingTransaction(
        @SerializedName("storeId")
        val storeId: Int,
        @SerializedName("dateTime")
        val dateTime: String,
        @SerializedName("authorization")
        val authorization: String,
        @SerializedName("transaction")
        val transaction: String,
        @SerializedName("amount")
        val amount: Double,
        @SerializedName("card")
        val card: String,
        @SerializedName("email")
        var email: String)
