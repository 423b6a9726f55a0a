/*
 * Holds one payment record for an order, which Gson maps to and from JSON through @SerializedName
 * keys that equal the property names. As a data class it compares by value and offers copy();
 * Serializable lets it pass through Java object serialization.
 */
package lat.brio.hvarcore.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class OrderPaymentModel(
    @SerializedName("orderPaymentId") var orderPaymentId: Int?,
    @SerializedName("orderHVARId") var orderHVARId: Int?,
    @SerializedName("orderReferenceId") var orderReferenceId: Int?,
    @SerializedName("paymentStatusId") var paymentStatusId: Int?,
    @SerializedName("paymentMethodId") var paymentMethodId: Int?,
    @SerializedName("authorization") var authorization: String?,
    @SerializedName("cardProviderTransactionId") var cardProviderTransactionId: String,
    @SerializedName("cardProviderId") var cardProviderId: Int?,
    @SerializedName("bank") var bank: String?,
    @SerializedName("creditCard") var creditCard: Int?,
    @SerializedName("amount") var amount: Double?,
    @SerializedName("commision") var commision: Double?,
    @SerializedName("totalAmount") var totalAmount: Double?,
    @SerializedName("userId") var userId: Int?,
    @SerializedName("pin") var pin: Int?,
    @SerializedName("identifier") var identifier: String?

): Serializable
