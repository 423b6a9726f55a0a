/*
 * Holds one client credit payment record that Gson fills from JSON keys named like its fields.
 * Being Serializable lets it go into a Bundle or Intent. Only payment and brioTransactionId can be
 * changed after construction.
 */
package lat.brio.brio3.module.creditclients.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import lat.brio.brio3.data.local.creditclients.CreditClient
import lat.brio.brio3.data.local.users.EmployeePosUsers

class CreditPayment(
    @SerializedName("clientCreditRecordId")
    val clientCreditRecordId: Int,

    @SerializedName("storeClientCreditId")
    val storeClientCreditId: Int,

    @SerializedName("payment")
    var payment: Double,

    @SerializedName("clientDebt")
    val clientDebt: Double,

    @SerializedName("creditLimit")
    val creditLimit: Double,

    @SerializedName("brioTransactionId")
    var brioTransactionId: Int,

    @SerializedName("employeePosId")
    val employeePosId: Int,

    @SerializedName("createdAt")
    val createdAt: String,

    @SerializedName("updatedAt")
    val updatedAt: String,

    @SerializedName("active")
    val active: Boolean,

    @SerializedName("clientName")
    val clientName: String

):Serializable{
    /**
     * These two properties have no SerializedName, so Gson matches them by field name. They stay
     * null unless the JSON or later code sets them.
     */
    var creditClient : CreditClient?=null
    var employeePosUsers : EmployeePosUsers?=null

}
