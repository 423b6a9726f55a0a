package lat.brio.brio3.module.suppliers.viewmodel

import lat.brio.brio3.data.local.product.ProductAndCatalogs

class SuggestedPriceAscComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Ascending by suggested price; a null product or price sorts first.
        return compareValues((o1 as ProductAndCatalogs).product?.suggestedPrice, (o2 as ProductAndCatalogs).product?.suggestedPrice)
    }
}
