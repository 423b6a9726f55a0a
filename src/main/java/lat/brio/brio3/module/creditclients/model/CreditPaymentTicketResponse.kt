/*
 * Holds the Gson-mapped ticket for one credit payment. CreditPaymentDetailDialog reads it from its
 * arguments as "payment_data" and passes it to its listener, which is why it is Serializable.
 */
package lat.brio.brio3.module.creditclients.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import lat.brio.brio3.data.local.creditclients.CreditClient

class CreditPaymentTicketResponse(
    @SerializedName("clientCreditLogId")
    var clientCreditLogId: Int,

    @SerializedName("storeClientCreditId")
    var storeClientCreditId: Int,

    @SerializedName("amount")
    var amount: Double,

    @SerializedName("previousDebt")
    var previousDebt: Double,

    @SerializedName("newDebt")
    var newDebt: Double,

    @SerializedName("transactionType")
    var transactionType: Int,

    @SerializedName("createdAt")
    var createdAt: String,

    @SerializedName("updatedAt")
    var updatedAt: String,

    @SerializedName("transactionId")
    var transactionId: Int,

    @SerializedName("storeClientCredit")
    val creditClient: CreditClient
) :Serializable
