/*
 * Saves a synced category list to Room off the main thread, counts the category catalog in the
 * shared counter, and then asks the completion check whether all six catalogs are in.
 */
package lat.brio.brio3.data.repository

import androidx.lifecycle.Observer
import kotlin.jvm.internal.Ref
import lat.brio.brio3.data.local.catalog.Category
import lat.brio.core.utils.runOnWorkerThread
import timber.log.Timber

internal class SyncCategoriesObserver(
    private val repository: ProductsRepository,
    private val catalogsCounter: Ref.IntRef,
    private val validate: SyncCompletionCheck
) :
    Observer<List<Category>> {
    override fun onChanged(list: List<Category>?) {
        list?.let {
            runOnWorkerThread {
                repository.catalogsDao.saveCategories(it)
                Timber.d("Sync -> Categories saved to room!")
            }
        }
        // The count rises at once, whether or not a list arrived and before the queued save has
        // run.
        catalogsCounter.element++
        repository.updateSynchronizeProductsCatalog(catalogsCounter.element)
        validate()
    }
}
