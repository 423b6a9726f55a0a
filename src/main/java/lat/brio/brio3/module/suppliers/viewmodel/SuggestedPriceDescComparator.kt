/*
 * Sorts ProductAndCatalogs by product suggested price descending; a null product or suggestedPrice
 * comes last.
 */
package lat.brio.brio3.module.suppliers.viewmodel

import lat.brio.brio3.data.local.product.ProductAndCatalogs

class SuggestedPriceDescComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        return compareValues((second as ProductAndCatalogs).product?.suggestedPrice, (first as ProductAndCatalogs).product?.suggestedPrice)
    }
}
