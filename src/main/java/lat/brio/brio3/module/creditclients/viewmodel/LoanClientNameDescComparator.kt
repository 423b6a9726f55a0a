/*
 * Sorts CreditClient items descending by name; the swapped compareValues arguments reverse the
 * order and push null names last.
 */
package lat.brio.brio3.module.creditclients.viewmodel

import lat.brio.brio3.data.local.creditclients.CreditClient

class LoanClientNameDescComparator : Comparator<CreditClient> {
    override fun compare(first: CreditClient, second: CreditClient): Int {
        return compareValues(second.name, first.name)
    }
}
