/*
 * Rx consumer that only logs the size of each product list it receives, leaving the list
 * untouched.
 */
package lat.brio.brio3.data.repository

import io.reactivex.functions.Consumer
import lat.brio.brio3.data.local.product.ProductEntity
import timber.log.Timber

object DispatchDbProductsConsumer : Consumer<List<ProductEntity>> {

    override fun accept(list: List<ProductEntity>) {
        Timber.d("Dispatching ${list.size} products from DB 4...")
    }
}
