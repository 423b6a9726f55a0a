/*
 * Models a sales or service ticket report read from JSON through Gson, where each SerializedName
 * annotation fixes the JSON key for its property. The ticket nests its product lines and card
 * payments, and each card payment can nest a commission. Every class here implements Serializable,
 * because Java serialization of a ticket also serializes the objects held in its fields.
 */
package lat.brio.brio3.data.local.report

import com.google.gson.annotations.SerializedName
import lat.brio.brio3.data.local.service.CompleteProviderResponse
import java.io.Serializable

/**
 * Holds one ticket: the store address, device and user, date and time, and the amounts. Products,
 * cardPayments, folio and totalAmount are var, so they can be reassigned after parsing. Products,
 * cardPayments, serviceName and totalPromotionDiscount are nullable and must be null-checked
 * before use.
 */
data class TicketDetailReport(
    @SerializedName("products")
    var products: List<Product>?,
    @SerializedName("serviceName")
    val serviceName: String?,
    @SerializedName("storeName")
    val storeName: String,
    @SerializedName("storePostalCode")
    val storePostalCode: String,
    @SerializedName("storeStreetName")
    val storeStreetName: String,
    @SerializedName("storeStreetNumber")
    val storeStreetNumber: String,
    @SerializedName("storeState")
    val storeState: String,
    @SerializedName("storeTown")
    val storeTown: String,
    @SerializedName("storeSuburb")
    val storeSuburb: String,
    @SerializedName("bussinessName")
    val businessName: String,
    @SerializedName("storeId")
    val storeId: Int,
    @SerializedName("deviceId")
    val deviceId: String,
    @SerializedName("userName")
    val userName: String,
    @SerializedName("date")
    val date: String,
    @SerializedName("time")
    val time: String,
    @SerializedName("totalAmount")
    var totalAmount: Double,
    @SerializedName("cashAmount")
    val cashAmount: Double,
    @SerializedName("folio")
    var folio: String,
    @SerializedName("providerAuthorizationId")
    val providerAuthorizationId: String,
    @SerializedName("reference")
    val reference: String,
    @SerializedName("snapshotResponse")
    val snapshotResponse: CompleteProviderResponse,
    @SerializedName("commissionCost")
    val commissionCost: Double,
    @SerializedName("transactionTotal")
    val transactionTotal: Double,
    @SerializedName("cardPayments")
    var cardPayments: List<CardPayment>?,
    @SerializedName("serviceId")
    val serviceId: Int,
    @SerializedName("totalPromotionDiscount")
    val totalPromotionDiscount: Double?
): Serializable {
    // A ticket belongs to a service when it carries a non-empty service name
    fun isServiceType() = !(serviceName == null || serviceName.isEmpty())

    // Holds one product line. Gson reads the amount from either an "amount" or an "Amount" key,
    // but writes it back only as "amount". Quantity is a Double, so fractional quantities are
    // possible for the given measureUnit.
    data class Product(
        @SerializedName(value = "amount", alternate = ["Amount"])
        val amount: Double,
        @SerializedName("quantity")
        val quantity: Double,
        @SerializedName("productId")
        val productId: Int,
        @SerializedName("measureUnit")
        val measureUnit: String,
        @SerializedName("productName")
        val productName: String,
        @SerializedName("unitPrice")
        val unitPrice: Double
    ): Serializable

    // Holds one card payment. Its amount uses the same two accepted keys and is a var that can be
    // changed after parsing. The authorization, bank, creditCard and commission fields are all
    // nullable.
    data class CardPayment(
        @SerializedName("authorization")
        val authorization: String?,
        @SerializedName("bank")
        val bank: String?,
        @SerializedName("creditCard")
        val creditCard: String?,
        @SerializedName(value = "amount", alternate = ["Amount"])
        var amount: Double,
        @SerializedName("currentAmountPercentage")
        val currentAmountPercentage: Double,
        @SerializedName("transactionPaymentMethodCommission")
        val transactionPaymentMethodCommission: PaymentCommissions?
    ): Serializable

    // The commission is nullable, and this wrapper is also nullable inside CardPayment, so reading
    // a commission takes two null checks.
    data class PaymentCommissions(
        @SerializedName("commission")
        val commission: Double?
    ): Serializable
}
