/*
 * Sorts ProductAndCatalogs by product sku ascending; a null product or sku comes first.
 */
package lat.brio.brio3.module.suppliers.viewmodel

import lat.brio.brio3.data.local.product.ProductAndCatalogs

class SkuAscComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        return compareValues((first as ProductAndCatalogs).product?.sku, (second as ProductAndCatalogs).product?.sku)
    }
}
