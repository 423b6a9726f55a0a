package lat.brio.brio3.module.suppliers.viewmodel

import lat.brio.brio3.data.local.product.ProductAndCatalogs

class QuantityDescComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Descending by quantity: the arguments are swapped, so nulls sort last.
        return compareValues((o2 as ProductAndCatalogs).quantity, (o1 as ProductAndCatalogs).quantity)

    }
}
