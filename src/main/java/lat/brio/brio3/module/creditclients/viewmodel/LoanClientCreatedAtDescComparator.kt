/*
 * Sorts CreditClient items descending by createdAt by swapping the compareValues arguments, so
 * null createdAt values come last.
 */
package lat.brio.brio3.module.creditclients.viewmodel

import lat.brio.brio3.data.local.creditclients.CreditClient

class LoanClientCreatedAtDescComparator : Comparator<CreditClient> {
    override fun compare(first: CreditClient, second: CreditClient): Int {
        return compareValues(second.createdAt, first.createdAt)
    }
}
