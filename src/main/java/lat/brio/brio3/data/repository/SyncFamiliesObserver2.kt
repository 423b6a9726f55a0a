/*
 * Handles a family list the same way: the save is queued on a worker thread, while the shared
 * counter, the repository's progress value and the completion check all update right away.
 */
package lat.brio.brio3.data.repository

import androidx.lifecycle.Observer
import kotlin.jvm.internal.Ref
import lat.brio.brio3.data.local.catalog.Family
import lat.brio.core.utils.runOnWorkerThread
import timber.log.Timber

internal class SyncFamiliesObserver2(
    private val repository: ProductsRepository,
    private val catalogsCounter: Ref.IntRef,
    private val validate: SyncCompletionCheck
) :
    Observer<List<Family>> {
    override fun onChanged(list: List<Family>?) {
        list?.let {
            runOnWorkerThread {
                repository.catalogsDao.saveFamilies(it)
                Timber.d("Sync -> Families saved to room!")
            }
        }
        // A null emission still moves the counter, for example from 5 to 6, and that is enough to
        // trigger completion.
        catalogsCounter.element++
        repository.updateSynchronizeProductsCatalog(catalogsCounter.element)
        validate()
    }
}
