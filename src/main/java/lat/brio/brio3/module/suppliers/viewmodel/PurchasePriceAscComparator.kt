/*
 * Sorts ProductAndCatalogs by inventory purchase price ascending; a null product, inventoryDetails
 * or price sorts first.
 */
package lat.brio.brio3.module.suppliers.viewmodel

import lat.brio.brio3.data.local.product.ProductAndCatalogs

class PurchasePriceAscComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        return compareValues((first as ProductAndCatalogs).product?.inventoryDetails?.purchasePrice, (second as ProductAndCatalogs).product?.inventoryDetails?.purchasePrice)
    }
}
