/*
 * Sorts ClientCreditReport entries ascending by user through compareValues, so an entry whose user
 * is null comes first.
 */
package lat.brio.brio3.module.creditclients.viewmodel

import lat.brio.brio3.data.local.creditclients.ClientCreditReport

class PaymentUserAscComparator : Comparator<ClientCreditReport> {
    override fun compare(first: ClientCreditReport, second: ClientCreditReport): Int {
        return compareValues(first.user, second.user)
    }
}
