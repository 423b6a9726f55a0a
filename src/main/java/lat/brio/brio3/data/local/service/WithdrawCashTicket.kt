/*
 * Groups a service cost, payment, transaction and date into one value; store and user may be null
 * and need checks when read.
 */
package lat.brio.brio3.data.local.service

import java.util.Date

import lat.brio.brio3.data.local.payment.Payment
import lat.brio.brio3.data.local.transaction.DataTransaction
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.local.user.User

data class WithdrawCashTicket(
    val serviceCompanyCost: ServiceCompanyCost,
    val payment: Payment,
    val store: Trade?,
    val date: Date,
    val user: User?,
    val transaction: DataTransaction
)
