package lat.brio.brio3.module.suppliers.viewmodel

import lat.brio.brio3.data.local.product.ProductAndCatalogs

class ProfitAscComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {

        // Ascending by profit, (salePrice - purchasePrice) * quantity: sale 15, purchase 10,
        // quantity 4 gives 20. A missing product, details or price throws.
        return compareValues(
            ((o1 as ProductAndCatalogs).product?.inventoryDetails?.salePrice!!.minus( o1.product?.inventoryDetails?.purchasePrice!!)).times( o1.quantity),
            ((o2 as ProductAndCatalogs).product?.inventoryDetails?.salePrice!!.minus( o2.product?.inventoryDetails?.purchasePrice!!)).times( o2.quantity)
        )
    }
}
