/*
 * Pairs a cash drawer session with a user, which may be null.
 */
package lat.brio.brio3.data.local.cashdrawer

import lat.brio.brio3.data.local.user.User

class EndCashDrawerTicket(
    val cashDrawerSession: CashDrawerSession,
    val user: User?
)
