/*
 * Sorts ClientCreditReport entries ascending by clientName using compareValues, which treats a
 * null clientName as smaller than any non-null name.
 */
package lat.brio.brio3.module.creditclients.viewmodel

import lat.brio.brio3.data.local.creditclients.ClientCreditReport

class PaymentClientNameAscComparator : Comparator<ClientCreditReport> {
    override fun compare(first: ClientCreditReport, second: ClientCreditReport): Int {
        return compareValues(first.clientName, second.clientName)
    }
}
