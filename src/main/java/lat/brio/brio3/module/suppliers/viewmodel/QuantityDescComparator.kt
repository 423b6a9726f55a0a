/*
 * Sorts ProductAndCatalogs by quantity, largest first, by comparing second against first.
 */
package lat.brio.brio3.module.suppliers.viewmodel

import lat.brio.brio3.data.local.product.ProductAndCatalogs

class QuantityDescComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        return compareValues((second as ProductAndCatalogs).quantity, (first as ProductAndCatalogs).quantity)

    }
}
