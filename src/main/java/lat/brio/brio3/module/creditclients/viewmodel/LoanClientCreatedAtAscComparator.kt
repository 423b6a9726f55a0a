/*
 * Sorts CreditClient items ascending by createdAt via compareValues, which places null createdAt
 * values before any non-null one.
 */
package lat.brio.brio3.module.creditclients.viewmodel

import lat.brio.brio3.data.local.creditclients.CreditClient

class LoanClientCreatedAtAscComparator : Comparator<CreditClient> {
    override fun compare(first: CreditClient, second: CreditClient): Int {
        return compareValues(first.createdAt, second.createdAt)
    }
}
