/*
 * Groups the data behind one insurance service ticket: the insurance, its payments, a nullable
 * store and user, the date, the transaction and a cloud transaction id.
 */
package lat.brio.brio3.data.local.service

import java.util.Date

import lat.brio.brio3.data.local.payment.Payment
import lat.brio.brio3.data.local.transaction.DataTransaction
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.local.user.User

data class InsuranceServiceTicket(
    val insurance: ServiceLifeInsurance,
    val payments: List<Payment>,
    val store: Trade?,
    val date: Date,
    val user: User?,
    val transaction: DataTransaction,
    val cloudTransactionId: Int
)
