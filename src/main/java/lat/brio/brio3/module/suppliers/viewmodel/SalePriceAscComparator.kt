package lat.brio.brio3.module.suppliers.viewmodel

import lat.brio.brio3.data.local.product.ProductAndCatalogs

class SalePriceAscComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Ascending by sale price; a missing product, details or price sorts first.
        return compareValues((o1 as ProductAndCatalogs).product?.inventoryDetails?.salePrice, (o2 as ProductAndCatalogs).product?.inventoryDetails?.salePrice)
    }
}
