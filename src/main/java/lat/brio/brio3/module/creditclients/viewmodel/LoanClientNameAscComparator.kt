/*
 * Sorts CreditClient items ascending by name through compareValues, where a null name sorts ahead
 * of any non-null name.
 */
package lat.brio.brio3.module.creditclients.viewmodel

import lat.brio.brio3.data.local.creditclients.CreditClient

class LoanClientNameAscComparator : Comparator<CreditClient> {
    override fun compare(first: CreditClient, second: CreditClient): Int {
        return compareValues(first.name, second.name)
    }
}
