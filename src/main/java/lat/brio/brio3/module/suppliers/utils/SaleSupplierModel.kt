/*
 * Holds the state of one supplier sale in a single shared object: an optional supplier, a delivery
 * flag, two nullable positions and a product list that every caller reads and changes.
 */
package lat.brio.brio3.module.suppliers.utils

import lat.brio.brio3.data.local.product.ProductAndCatalogs
import lat.brio.brio3.module.suppliers.model.SuppliersModel

object SaleSupplierModel {
    private var supplier: SuppliersModel? = null
    @get:JvmName("getIsDelivery")
    @set:JvmName("setIsDelivery")
    var isDelivery: Boolean = true
    var itemPosition: Int? = null
    var parentItemPosition: Int? = null
    var supplierProductList: ArrayList<ProductAndCatalogs> = ArrayList()


    /**
     * Alias for supplierProductList; the setter swaps the list reference, so code still holding
     * the old list no longer sees later changes.
     */
    var productList: ArrayList<ProductAndCatalogs>
        get() = supplierProductList
        set(value) {
            supplierProductList = value
        }

    fun deleteProductList() {
        supplierProductList.clear()
    }

    fun getSupplier(): SuppliersModel? {
        return supplier
    }

    fun setSupplier(supplier: SuppliersModel) {
        this.supplier = supplier
    }

    fun deleteSupplier() {
        supplier = null
    }

}
