package lat.brio.brio3.module.suppliers.viewmodel

import lat.brio.brio3.data.local.product.ProductAndCatalogs

class PurchasePriceAscComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Ascending by purchase price; a missing product, details or price sorts first.
        return compareValues((o1 as ProductAndCatalogs).product?.inventoryDetails?.purchasePrice, (o2 as ProductAndCatalogs).product?.inventoryDetails?.purchasePrice)
    }
}
