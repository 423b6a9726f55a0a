/*
 * Bundles a product's catalog, stock and price data into one Serializable value, with display text
 * for both prices.
 */
package lat.brio.brio3.data.local.inventory

import java.io.Serializable
import lat.brio.brio3.module.ext.toCurrency

/**
 * Only stock, favorite and visible are var with defaults, so they can change after creation. Stock
 * is a Double, unlike the Int in Inventory.
 */
data class InventoryProductDetail(
    val id: Int,
    val productName: String?,
    val description: String?,
    val sku: String?,
    var stock: Double = 0.0,
    val fillingId: Int?,
    val presentationName: String?,
    val content: String?,
    val measurementUnitId: Int?,
    val measureName: String?,
    val measure: String?,
    val categoryName: String?,
    val familyId: Int?,
    val familyName: String?,
    val brandId: Int?,
    val brandName: String?,
    val supplierName: String?,
    val purchasePrice: Double?,
    val salePrice: Double?,
    var favorite: Boolean = false,
    var visible: Boolean = true,
    val bulk: Boolean?,
    val image: String?
) : Serializable {
    /**
     * This is computed on each read, and a null price shows as "---".
     */
    val displayPurchasePrice: String
        get() = purchasePrice?.toCurrency() ?: "---"

    /**
     * A null salePrice falls back to "---" in the same way.
     */
    val displaySalePrice: String
        get() = salePrice?.toCurrency() ?: "---"
}
