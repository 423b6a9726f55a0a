/*
 * Sorts ClientCreditReport entries ascending by transactionType using compareValues, which ranks a
 * null transactionType before every non-null transaction type value.
 */
package lat.brio.brio3.module.creditclients.viewmodel

import lat.brio.brio3.data.local.creditclients.ClientCreditReport

class PaymentTransactionTypeAscComparator : Comparator<ClientCreditReport> {
    override fun compare(first: ClientCreditReport, second: ClientCreditReport): Int {
        return compareValues(first.transactionType, second.transactionType)
    }
}
