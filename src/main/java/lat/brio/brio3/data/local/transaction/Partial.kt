/*
 * Models one partial payment of a pending sale as a Room row, linked to its sale through
 * saleTransactionId and holding the amount, payment method, card data and an optional commission
 * record. Gson writes each exposed property under its @SerializedName key, so paymentMethod
 * travels as paymentMethodId.
 */
package lat.brio.brio3.data.local.transaction

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Entity(tableName = "pending_partials_list_sales")
data class Partial(
        @PrimaryKey(autoGenerate = true)
        val id: Int,
        @Expose
        @SerializedName("paymentMethodId")
        val paymentMethod: Int,
        @Expose
        @SerializedName("amount")
        val amount: Double,
        @Expose
        @SerializedName("billPocketTransactionId")
        val billPocketTransactionId: String,
        @Expose
        @SerializedName("authorization")
        val authorization: String,
        @Expose
        @SerializedName("creditCard")
        val creditCard: String,
        @Expose
        @SerializedName("bank")
        val bank: String,
        @Expose
        @SerializedName("saleTransactionId")
        var saleTransactionId: Int,
        @Expose
        @SerializedName("cardProviderId")
        var cardProviderId: Int = 0,
        @Expose
        @SerializedName("transactionPaymentMethodCommission")
        var transactionPaymentMethodCommission: TransactionPaymentMethodCommission?
) : Serializable
