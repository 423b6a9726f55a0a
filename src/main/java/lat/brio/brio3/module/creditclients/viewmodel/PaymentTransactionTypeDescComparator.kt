/*
 * Sorts ClientCreditReport entries descending by transactionType; swapping the compareValues
 * arguments reverses the natural order and sends null transactionType values last.
 */
package lat.brio.brio3.module.creditclients.viewmodel

import lat.brio.brio3.data.local.creditclients.ClientCreditReport

class PaymentTransactionTypeDescComparator : Comparator<ClientCreditReport> {
    override fun compare(first: ClientCreditReport, second: ClientCreditReport): Int {
        return compareValues(second.transactionType, first.transactionType)
    }
}
