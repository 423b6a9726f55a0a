/*
 * Sorts ProductAndCatalogs by quantity, smallest first, through compareValues.
 */
package lat.brio.brio3.module.suppliers.viewmodel

import lat.brio.brio3.data.local.product.ProductAndCatalogs

class QuantityAscComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        // Elements must be ProductAndCatalogs, or the cast throws.
        return compareValues((first as ProductAndCatalogs).quantity, (second as ProductAndCatalogs).quantity)
    }
}
