/*
 * Stores each non-null category list emitted to it through the repository's catalog DAO inside
 * runOnWorkerThread, then advances the catalog counter and reports it.
 */
package lat.brio.brio3.data.repository

import androidx.lifecycle.Observer
import kotlin.jvm.internal.Ref
import lat.brio.brio3.data.local.catalog.Category
import lat.brio.core.utils.runOnWorkerThread
import timber.log.Timber

internal class CategoryCatalogObserver(
    private val repository: ProductsRepository,
    private val catalogsCounter: Ref.IntRef,
    private val validate: SyncCompletionCheck
) : Observer<List<Category>> {

    override fun onChanged(categories: List<Category>?) {
        categories?.let {
            runOnWorkerThread {
                repository.catalogsDao.saveCategories(it)
                Timber.d("Sync -> Categories saved to room!")
            }
        }
        // Ref.IntRef is a mutable box, so this increment is seen by every holder of the same
        // reference.
        catalogsCounter.element++

        repository.updateSynchronizeProductsCatalog(catalogsCounter.element)

        validate()
    }

}
