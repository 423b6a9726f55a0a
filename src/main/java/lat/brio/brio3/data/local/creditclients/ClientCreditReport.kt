/*
 * Holds one credit movement of a client as a Room row in credit_clients_report, and Gson maps each
 * property to a JSON key.
 */
package lat.brio.brio3.data.local.creditclients

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * A plain class, so two reports are equal only if they are the same object. Property user is read
 * from and written to JSON key userName, while Room names its column user.
 */
@Entity(tableName = "credit_clients_report")
class ClientCreditReport(

    @SerializedName("id")
    @PrimaryKey(autoGenerate = true)
    var id: Int,

    @SerializedName("brioTransactionId")
    var brioTransactionId: Int,

    @SerializedName("storeClientCreditId")
    var storeClientCreditId: Int,

    @SerializedName("transactionType")
    val transactionType: Int,

    @SerializedName("dateTime")
    var dateTime: String,

    @SerializedName("creditLimit")
    val creditLimit: Double,

    @SerializedName("clientDebt")
    val clientDebt: Double,

    @SerializedName("payment")
    var payment: Double,

    @SerializedName("userName")
    var user: String,

    @SerializedName("clientName")
    val clientName: String

) : Serializable
