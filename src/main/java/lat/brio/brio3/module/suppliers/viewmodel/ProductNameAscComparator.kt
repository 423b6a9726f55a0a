/*
 * Sorts ProductAndCatalogs by product name ascending, with null names first.
 */
package lat.brio.brio3.module.suppliers.viewmodel

import lat.brio.brio3.data.local.product.ProductAndCatalogs

class ProductNameAscComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        // Elements that are not ProductAndCatalogs make the cast throw ClassCastException.
        return compareValues(
            (first as ProductAndCatalogs).product?.productName,
            (second as ProductAndCatalogs).product?.productName
        )
    }
}
