/*
 * Rx consumer that only logs the size of each list of products with catalogs; it neither changes
 * nor forwards them.
 */
package lat.brio.brio3.data.repository

import io.reactivex.functions.Consumer
import lat.brio.brio3.data.local.product.ProductAndCatalogs
import timber.log.Timber

object DispatchQueryProductsConsumer : Consumer<List<ProductAndCatalogs>> {

    override fun accept(list: List<ProductAndCatalogs>) {
        Timber.d("Dispatching ${list.size} products from DB 5...")
    }
}
