/*
 * Groups a service payment with its payments, optional store and user, transaction, date and cloud
 * transaction id into one Serializable record.
 */
package lat.brio.brio3.data.local.service

import lat.brio.brio3.data.local.payment.Payment
import lat.brio.brio3.data.local.transaction.DataTransaction
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.local.user.User
import java.io.Serializable
import java.util.Date

/**
 * Java serialization of a ticket works only if every non-null nested object is itself
 * serializable; the four var strings start empty, can be set after construction, and all but
 * printableServiceName may also be null.
 */
data class ServicePaymentTicket(
    val servicePayment: ServicePayment,
    val payments: List<Payment>,
    val store: Trade?,
    val date: Date,
    val user: User?,
    val transaction: DataTransaction,
    val cloudTransactionId: Int,
    var providerAuthorizationId: String? = "",
    var reference: String? = "",
    var optionalData: String? = "",
    var printableServiceName: String = "",
) : Serializable
