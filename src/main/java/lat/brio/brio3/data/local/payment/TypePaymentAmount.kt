/*
 * Pairs a named payment method with its amount and an optional transaction id.
 */
package lat.brio.brio3.data.local.payment

data class TypePaymentAmount(
    var name: String,
    var typePayment: TypePayment,
    var transactionId: String?,
    var amount: Double
)
