/*
 * Hands each non-null product list to a ProductCatalogSaveTask run on a worker thread. It then
 * counts the emission in the catalog counter, publishes that count and runs the completion check.
 */
package lat.brio.brio3.data.repository

import androidx.lifecycle.Observer
import kotlin.jvm.internal.Ref
import lat.brio.brio3.data.local.product.ProductEntity
import lat.brio.core.utils.runOnWorkerThread

internal class ProductCatalogObserver(
    val repository: ProductsRepository,
    private val catalogsCounter: Ref.IntRef,
    private val validate: SyncCompletionCheck
) : Observer<List<ProductEntity>> {

    override fun onChanged(products: List<ProductEntity>?) {
        products?.let {
            runOnWorkerThread(ProductCatalogSaveTask(it, this))
        }
        catalogsCounter.element++

        repository.updateSynchronizeProductsCatalog(catalogsCounter.element)

        validate()
    }

}
