/*
 * Sorts ClientCreditReport entries descending by clientName by passing the second entry first to
 * compareValues, so null clientName values land last.
 */
package lat.brio.brio3.module.creditclients.viewmodel

import lat.brio.brio3.data.local.creditclients.ClientCreditReport

class PaymentClientNameDescComparator : Comparator<ClientCreditReport> {
    override fun compare(first: ClientCreditReport, second: ClientCreditReport): Int {
        return compareValues(second.clientName, first.clientName)
    }
}
