package lat.brio.brio3.module.suppliers.viewmodel

import lat.brio.brio3.data.local.product.ProductAndCatalogs

class QuantityAscComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Ascending by the quantity held on ProductAndCatalogs, not on the product.
        return compareValues((o1 as ProductAndCatalogs).quantity, (o2 as ProductAndCatalogs).quantity)
    }
}
