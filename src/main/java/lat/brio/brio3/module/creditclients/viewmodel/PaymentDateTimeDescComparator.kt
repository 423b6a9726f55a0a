/*
 * Sorts ClientCreditReport entries descending by dateTime; the arguments to compareValues are
 * swapped, which moves null dateTime values to the end.
 */
package lat.brio.brio3.module.creditclients.viewmodel

import lat.brio.brio3.data.local.creditclients.ClientCreditReport

class PaymentDateTimeDescComparator : Comparator<ClientCreditReport> {
    override fun compare(first: ClientCreditReport, second: ClientCreditReport): Int {
        return compareValues(second.dateTime, first.dateTime)
    }
}
