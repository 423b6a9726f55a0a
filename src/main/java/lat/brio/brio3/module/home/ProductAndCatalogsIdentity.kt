/*
 * Identity mapping that returns its ProductAndCatalogs argument unchanged, null included, wherever
 * an androidx Function is required.
 */
package lat.brio.brio3.module.home

import androidx.arch.core.util.Function

import lat.brio.brio3.data.local.product.ProductAndCatalogs

object ProductAndCatalogsIdentity : Function<ProductAndCatalogs?, ProductAndCatalogs?> {
    override fun apply(p: ProductAndCatalogs?): ProductAndCatalogs? = p
}
