/*
 * Sorts ProductAndCatalogs by product name descending; swapping the compareValues arguments puts
 * null names last.
 */
package lat.brio.brio3.module.suppliers.viewmodel

import lat.brio.brio3.data.local.product.ProductAndCatalogs

class ProductNameDescComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        return compareValues((second as ProductAndCatalogs).product?.productName, (first as ProductAndCatalogs).product?.productName)
    }
}
