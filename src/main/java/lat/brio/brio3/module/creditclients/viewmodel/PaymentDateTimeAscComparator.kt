/*
 * Sorts ClientCreditReport entries ascending by dateTime via compareValues, so an entry with null
 * dateTime comes before every entry that has one.
 */
package lat.brio.brio3.module.creditclients.viewmodel

import lat.brio.brio3.data.local.creditclients.ClientCreditReport

class PaymentDateTimeAscComparator : Comparator<ClientCreditReport> {
    override fun compare(first: ClientCreditReport, second: ClientCreditReport): Int {
        return compareValues(first.dateTime, second.dateTime)
    }
}
