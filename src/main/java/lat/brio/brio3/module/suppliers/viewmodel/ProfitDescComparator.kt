/*
 * Sorts ProductAndCatalogs by total profit, (salePrice minus purchasePrice) times quantity,
 * highest first, by passing second before first.
 */
package lat.brio.brio3.module.suppliers.viewmodel

import lat.brio.brio3.data.local.product.ProductAndCatalogs

class ProfitDescComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {

        // Any null product, inventoryDetails or price reaches !! and throws NullPointerException.
        return compareValues(
            ((second as ProductAndCatalogs).product?.inventoryDetails?.salePrice!!.minus( second.product?.inventoryDetails?.purchasePrice!!)).times( second.quantity),
            ((first as ProductAndCatalogs).product?.inventoryDetails?.salePrice!!.minus( first.product?.inventoryDetails?.purchasePrice!!)).times( first.quantity)
        )
    }
}
