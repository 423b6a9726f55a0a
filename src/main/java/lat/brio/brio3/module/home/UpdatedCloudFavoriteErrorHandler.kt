/*
 * Error handler that logs the cloud favorite update failure at debug level.
 */
package lat.brio.brio3.module.home

import timber.log.Timber

object UpdatedCloudFavoriteErrorHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.d("Updated Favorite Cloud -> error $e")
    }
}
