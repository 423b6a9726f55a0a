package lat.brio.brio3.module.suppliers.viewmodel

import lat.brio.brio3.data.local.product.ProductAndCatalogs

class PurchasePriceDescComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Descending by purchase price; the arguments are swapped, so missing prices sort last.
        return compareValues((o2 as ProductAndCatalogs).product?.inventoryDetails?.purchasePrice, (o1 as ProductAndCatalogs).product?.inventoryDetails?.purchasePrice)
    }
}
