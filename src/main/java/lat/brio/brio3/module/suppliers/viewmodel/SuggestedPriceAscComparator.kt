/*
 * Sorts ProductAndCatalogs by product suggested price ascending; a null product or suggestedPrice
 * comes first.
 */
package lat.brio.brio3.module.suppliers.viewmodel

import lat.brio.brio3.data.local.product.ProductAndCatalogs

class SuggestedPriceAscComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        return compareValues((first as ProductAndCatalogs).product?.suggestedPrice, (second as ProductAndCatalogs).product?.suggestedPrice)
    }
}
