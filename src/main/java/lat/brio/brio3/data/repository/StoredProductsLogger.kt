/*
 * Callback that logs the size of the list given at construction, ignoring its own argument.
 */
package lat.brio.brio3.data.repository

import lat.brio.brio3.data.local.product.ProductEntity
import timber.log.Timber

class StoredProductsLogger(private val products: List<ProductEntity>) : (Unit?) -> Unit {

    override fun invoke(unit: Unit?) {
        Timber.d("Stored ${products.size} successfully!")
    }
}
