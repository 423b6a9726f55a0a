/*
 * Bundles what one BrioCard sale ticket needs: the sale, its payments, store, date, user,
 * transaction and cloud transaction id.
 */
package lat.brio.brio3.data.local.service

import java.util.Date

import lat.brio.brio3.data.local.bank.SaleBrioCard
import lat.brio.brio3.data.local.payment.Payment
import lat.brio.brio3.data.local.transaction.DataTransaction
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.local.user.User

/**
 * Store and user may be null; every other field is required.
 */
data class BrioCardSaleTicket(
    val saleBrioCard: SaleBrioCard,
    val payments: List<Payment>,
    val store: Trade?,
    val date: Date,
    val user: User?,
    val transaction: DataTransaction,
    val cloudTransactionId: Int,
)
