package lat.brio.brio3.module.suppliers.viewmodel

import lat.brio.brio3.data.local.product.ProductAndCatalogs

class ProductNameAscComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Ascending by product name; a null product or name sorts first.
        return compareValues(
            (o1 as ProductAndCatalogs).product?.productName,
            (o2 as ProductAndCatalogs).product?.productName
        )
    }
}
