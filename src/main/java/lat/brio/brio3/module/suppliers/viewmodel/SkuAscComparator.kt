package lat.brio.brio3.module.suppliers.viewmodel

import lat.brio.brio3.data.local.product.ProductAndCatalogs

class SkuAscComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Ascending by SKU; a null product or SKU sorts first.
        return compareValues((o1 as ProductAndCatalogs).product?.sku, (o2 as ProductAndCatalogs).product?.sku)
    }
}
