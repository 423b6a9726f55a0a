/*
 * Saves each non-null brand list emitted to it through the repository's catalog DAO inside
 * runOnWorkerThread, then counts the emission and runs the completion check.
 */
package lat.brio.brio3.data.repository

import androidx.lifecycle.Observer
import kotlin.jvm.internal.Ref
import lat.brio.brio3.data.local.catalog.Brand
import lat.brio.core.utils.runOnWorkerThread
import timber.log.Timber

internal class BrandCatalogObserver(
    private val repository: ProductsRepository,
    private val catalogsCounter: Ref.IntRef,
    private val validate: SyncCompletionCheck
) : Observer<List<Brand>> {

    override fun onChanged(brands: List<Brand>?) {
        brands?.let {
            runOnWorkerThread {
                repository.catalogsDao.saveBrands(it)
                Timber.d("Sync -> Brands saved to room!")
            }
        }
        // The count rises even for a null list, so every emission advances sync progress.
        catalogsCounter.element++

        repository.updateSynchronizeProductsCatalog(catalogsCounter.element)

        validate()
    }

}
