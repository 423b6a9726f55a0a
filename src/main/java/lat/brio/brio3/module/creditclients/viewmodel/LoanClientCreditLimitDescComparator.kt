/*
 * Sorts CreditClient items descending by creditLimit; swapped compareValues arguments put the
 * highest first and null creditLimit values last.
 */
package lat.brio.brio3.module.creditclients.viewmodel

import lat.brio.brio3.data.local.creditclients.CreditClient

class LoanClientCreditLimitDescComparator : Comparator<CreditClient> {
    override fun compare(first: CreditClient, second: CreditClient): Int {
        return compareValues(second.creditLimit, first.creditLimit)
    }
}
