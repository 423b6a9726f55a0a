/*
 * Sorts CreditClient items ascending by clientDebt with compareValues, which ranks a null
 * clientDebt below every non-null debt.
 */
package lat.brio.brio3.module.creditclients.viewmodel

import lat.brio.brio3.data.local.creditclients.CreditClient

class LoanClientDebtAscComparator : Comparator<CreditClient> {
    override fun compare(first: CreditClient, second: CreditClient): Int {
        return compareValues(first.clientDebt, second.clientDebt)
    }
}
