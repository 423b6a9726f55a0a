/*
 * Sorts ProductAndCatalogs by inventory sale price descending, with a null product,
 * inventoryDetails or price sorted last.
 */
package lat.brio.brio3.module.suppliers.viewmodel

import lat.brio.brio3.data.local.product.ProductAndCatalogs

class SalePriceDescComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        return compareValues((second as ProductAndCatalogs).product?.inventoryDetails?.salePrice, (first as ProductAndCatalogs).product?.inventoryDetails?.salePrice)
    }
}
