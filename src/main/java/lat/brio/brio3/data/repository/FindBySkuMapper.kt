/*
 * Identity function over a nullable product entity, returning its input, null included, as is.
 */
package lat.brio.brio3.data.repository

import androidx.arch.core.util.Function
import lat.brio.brio3.data.local.product.ProductEntity

object FindBySkuMapper : Function<ProductEntity?, ProductEntity?> {

    override fun apply(entity: ProductEntity?): ProductEntity? = entity
}
