/*
 * Success handler for a cloud favorite update that logs one debug message and ignores the received
 * product.
 */
package lat.brio.brio3.module.home

import lat.brio.brio3.data.local.product.ProductEntity

import timber.log.Timber

object UpdatedCloudFavoriteSuccessHandler : (ProductEntity?) -> Unit {
    override fun invoke(product: ProductEntity?) {
        Timber.d("Updated Favorite Cloud -> Success")
    }
}
