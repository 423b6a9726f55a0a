/*
 * Holds one credit operation of a client as a Room row in credit_clients_pending_transaction, with
 * Gson keys matching the property names.
 */
package lat.brio.brio3.data.local.creditclients

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * offline and synced are stored as Int, not Boolean. transactionId defaults to 0 when omitted, and
 * an id of 0 lets Room generate the key.
 */
@Entity(tableName = "credit_clients_pending_transaction")
data class CreditClientPendingTransaction(

    @SerializedName("id")
    @PrimaryKey(autoGenerate = true)
    var id: Int,

    @SerializedName("transactionId")
    var transactionId: Int = 0,

    @SerializedName("storeClientCreditId")
    var storeClientCreditId: Int,

    @SerializedName("storeId")
    var storeId: Int,

    @SerializedName("clientDebt")
    var clientDebt: Double,

    @SerializedName("amount")
    var amount: Double,

    @SerializedName("dateTime")
    var dateTime: String,

    @SerializedName("transactionType")
    var transactionType: Int,

    @SerializedName("offline")
    var offline: Int,

    @SerializedName("synced")
    var synced: Int

) : Serializable
