/*
 * Models a logged sale as Gson-mapped JSON: an outer entry carries the attempt count, store,
 * device, error code, message and status, and wraps the sale, which nests product lines and
 * payment lines. Each JSON key is fixed by its @SerializedName string, so Kotlin properties can be
 * renamed without changing the wire format, but editing an annotation changes it.
 */
package lat.brio.brio3.data.local.transaction

import com.google.gson.annotations.SerializedName

/**
 * The attempts property reads and writes the key "attemps", so that spelling must stay as it is to
 * keep matching the same JSON. storeId and deviceId also appear in BrioTransaction, and nothing
 * here keeps the two copies equal.
 */
data class LogSaleProductTransaction(
    @SerializedName("brioTransaction")
    val brioTransaction: BrioTransaction,
    @SerializedName("attemps")
    val attempts: Int,
    @SerializedName("storeId")
    val storeId: Int,
    @SerializedName("deviceId")
    val deviceId: String,
    @SerializedName("errorCode")
    val errorCode: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("status")
    val status: Int
) {
    /**
     * partialAmount maps to the key "parcialAmount". Dates stay as raw Strings and are never
     * parsed here.
     */
    data class BrioTransaction(
        @SerializedName("deviceId")
        val deviceId: String,
        @SerializedName("storeId")
        val storeId: Int,
        @SerializedName("conceptId")
        val conceptId: Int,
        @SerializedName("totalAmount")
        val totalAmount: Double,
        @SerializedName("parcialAmount")
        val partialAmount: Double,
        @SerializedName("tax")
        val tax: Double,
        @SerializedName("dateTime")
        val dateTime: String,
        @SerializedName("details")
        val details: String,
        @SerializedName("folio")
        val folio: String,
        @SerializedName("createdAt")
        val createdAt: String,
        @SerializedName("transactionProducts")
        val transactionProducts: List<TransactionProduct>,
        @SerializedName("transactionPaymentMethods")
        val transactionPaymentMethods: List<TransactionPaymentMethod>
    ) {
        /**
         * purchasePrice and salePrice are the only nullable properties in these classes. quantity
         * is a Double, so it allows fractional amounts.
         */
        data class TransactionProduct(
            @SerializedName("productId")
            val productId: Int,
            @SerializedName("quantity")
            val quantity: Double,
            @SerializedName("amount")
            val amount: Double,
            @SerializedName("productType")
            val productType: String,
            @SerializedName("purchasePrice")
            val purchasePrice: Double?,
            @SerializedName("salePrice")
            val salePrice: Double?,
            @SerializedName("createdAt")
            val createdAt: String
        )

        /**
         * Every property here is non-null. Gson can build these classes without calling their
         * constructors, so a key missing from the JSON may still leave a field null.
         */
        data class TransactionPaymentMethod(
            @SerializedName("paymentMethodId")
            val paymentMethodId: Int,
            @SerializedName("amount")
            val amount: Double,
            @SerializedName("billPocketTransactionId")
            val billPocketTransactionId: String,
            @SerializedName("authorization")
            val authorization: String,
            @SerializedName("creditCard")
            val creditCard: String,
            @SerializedName("bank")
            val bank: String,
            @SerializedName("createdAt")
            val createdAt: String,
            @SerializedName("updatedAt")
            val updatedAt: String
        )
    }
}
