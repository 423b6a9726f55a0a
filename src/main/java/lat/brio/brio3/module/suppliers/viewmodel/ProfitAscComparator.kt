/*
 * Sorts ProductAndCatalogs by total profit, (salePrice minus purchasePrice) times quantity, lowest
 * first.
 */
package lat.brio.brio3.module.suppliers.viewmodel

import lat.brio.brio3.data.local.product.ProductAndCatalogs

class ProfitAscComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {

        // For sale 15, purchase 10 and quantity 4 the key is 20; a null product, inventoryDetails
        // or price throws NullPointerException.
        return compareValues(
            ((first as ProductAndCatalogs).product?.inventoryDetails?.salePrice!!.minus( first.product?.inventoryDetails?.purchasePrice!!)).times( first.quantity),
            ((second as ProductAndCatalogs).product?.inventoryDetails?.salePrice!!.minus( second.product?.inventoryDetails?.purchasePrice!!)).times( second.quantity)
        )
    }
}
