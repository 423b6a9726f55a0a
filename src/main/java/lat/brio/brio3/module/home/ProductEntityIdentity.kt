/*
 * Identity mapping that returns its ProductEntity argument unchanged, null included.
 */
package lat.brio.brio3.module.home

import androidx.arch.core.util.Function

import lat.brio.brio3.data.local.product.ProductEntity

object ProductEntityIdentity : Function<ProductEntity?, ProductEntity?> {
    override fun apply(p: ProductEntity?): ProductEntity? = p
}
