package lat.brio.brio3.data.repository

import lat.brio.brio3.data.local.product.ProductEntity
import timber.log.Timber

/**
 * Saves the product list captured at construction through the observer's repository; run on the
 * worker thread by ProductCatalogObserver.
 */
internal class ProductCatalogSaveTask(
    private val products: List<ProductEntity>,
    private val owner: ProductCatalogObserver
) : () -> Unit {

    override fun invoke() {
        owner.repository.productDao.saveProducts(products)
        Timber.d("Sync -> Products saved to room!")
    }
}
