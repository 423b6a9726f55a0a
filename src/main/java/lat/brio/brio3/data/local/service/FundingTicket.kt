/*
 * Groups a FundingTransaction with its date and an optional store and user, either of which may be
 * null.
 */
package lat.brio.brio3.data.local.service

import java.util.Date

import lat.brio.brio3.data.local.transaction.FundingTransaction
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.local.user.User

data class FundingTicket (
        val fundingTransaction: FundingTransaction,
        val store: Trade?,
        val date: Date,
        val user: User?
        )
