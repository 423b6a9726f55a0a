package lat.brio.brio3.module.suppliers.viewmodel

import lat.brio.brio3.data.local.product.ProductAndCatalogs

class ProfitDescComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {

        // Descending by profit, (salePrice - purchasePrice) * quantity. A missing product, details
        // or price throws.
        return compareValues(
            ((o2 as ProductAndCatalogs).product?.inventoryDetails?.salePrice!!.minus( o2.product?.inventoryDetails?.purchasePrice!!)).times( o2.quantity),
            ((o1 as ProductAndCatalogs).product?.inventoryDetails?.salePrice!!.minus( o1.product?.inventoryDetails?.purchasePrice!!)).times( o1.quantity)
        )
    }
}
