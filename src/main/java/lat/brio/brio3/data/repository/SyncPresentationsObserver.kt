/*
 * Queues a synced presentation list for saving to Room, then increments the shared catalog
 * counter, reports it to the repository and calls the completion check, which acts only at exactly
 * six.
 */
package lat.brio.brio3.data.repository

import androidx.lifecycle.Observer
import kotlin.jvm.internal.Ref
import lat.brio.brio3.data.local.catalog.Presentation
import lat.brio.core.utils.runOnWorkerThread
import timber.log.Timber

internal class SyncPresentationsObserver(
    private val repository: ProductsRepository,
    private val catalogsCounter: Ref.IntRef,
    private val validate: SyncCompletionCheck
) :
    Observer<List<Presentation>> {
    override fun onChanged(list: List<Presentation>?) {
        list?.let {
            runOnWorkerThread {
                repository.catalogsDao.savePresentations(it)
                Timber.d("Sync -> Presentations saved to room!")
            }
        }
        // A null list skips the save but still counts, so one missing catalog does not hold the
        // count below six.
        catalogsCounter.element++
        repository.updateSynchronizeProductsCatalog(catalogsCounter.element)
        validate()
    }
}
