/*
 * Sorts ProductAndCatalogs by inventory purchase price descending, with a null product,
 * inventoryDetails or price sorted last.
 */
package lat.brio.brio3.module.suppliers.viewmodel

import lat.brio.brio3.data.local.product.ProductAndCatalogs

class PurchasePriceDescComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        return compareValues((second as ProductAndCatalogs).product?.inventoryDetails?.purchasePrice, (first as ProductAndCatalogs).product?.inventoryDetails?.purchasePrice)
    }
}
