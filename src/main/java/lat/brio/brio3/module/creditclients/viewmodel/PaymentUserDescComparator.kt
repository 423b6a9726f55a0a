/*
 * Sorts ClientCreditReport entries descending by user; compareValues gets its arguments swapped,
 * placing null user values at the end.
 */
package lat.brio.brio3.module.creditclients.viewmodel

import lat.brio.brio3.data.local.creditclients.ClientCreditReport

class PaymentUserDescComparator : Comparator<ClientCreditReport> {
    override fun compare(first: ClientCreditReport, second: ClientCreditReport): Int {
        return compareValues(second.user, first.user)
    }
}
