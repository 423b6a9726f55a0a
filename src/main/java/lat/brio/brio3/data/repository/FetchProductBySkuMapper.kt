/*
 * Identity function over a nullable product entity: null comes back as null, anything else
 * unchanged.
 */
package lat.brio.brio3.data.repository

import androidx.arch.core.util.Function
import lat.brio.brio3.data.local.product.ProductEntity

object FetchProductBySkuMapper : Function<ProductEntity?, ProductEntity?> {
    /**
     * Returns the given product unchanged
     */
    override fun apply(entity: ProductEntity?): ProductEntity? = entity

}
