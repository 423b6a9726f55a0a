/*
 * Identity function for a nullable inventory detail: whatever goes in, null included, comes back
 * unchanged.
 */
package lat.brio.brio3.data.repository

import androidx.arch.core.util.Function
import lat.brio.brio3.data.local.inventory.InventoryProductDetail

object InventoryDetailBySkuMapper : Function<InventoryProductDetail?, InventoryProductDetail?> {
    override fun apply(detail: InventoryProductDetail?): InventoryProductDetail? = detail
}
