/*
 * Saves a synced supplier list to Room on a worker thread and counts the supplier catalog toward
 * the six that the completion check waits for.
 */
package lat.brio.brio3.data.repository

import androidx.lifecycle.Observer
import kotlin.jvm.internal.Ref
import lat.brio.brio3.data.local.catalog.Supplier
import lat.brio.core.utils.runOnWorkerThread
import timber.log.Timber

internal class SyncSuppliersObserver2(
    private val repository: ProductsRepository,
    private val catalogsCounter: Ref.IntRef,
    private val validate: SyncCompletionCheck
) :
    Observer<List<Supplier>> {
    override fun onChanged(list: List<Supplier>?) {
        list?.let {
            runOnWorkerThread {
                repository.catalogsDao.saveSuppliers(it)
                Timber.d("Sync -> Suppliers saved to room!")
            }
        }
        // The count rises before the queued save is written, so the counter tracks arrivals, not
        // finished writes.
        catalogsCounter.element++
        repository.updateSynchronizeProductsCatalog(catalogsCounter.element)
        validate()
    }
}
