package lat.brio.brio3.data.repository

import androidx.lifecycle.Observer
import kotlin.jvm.internal.Ref
import lat.brio.brio3.data.local.catalog.Supplier
import lat.brio.core.utils.runOnWorkerThread

/**
 * Supplier catalog observer whose save runs as a SyncSuppliersSaveAction on the worker thread.
 * Like the other catalog observers, every emission, with or without a list, moves the shared
 * count one step toward six before validate() runs.
 */
internal class SyncSuppliersObserver(
    val repository: ProductsRepository,
    private val catalogsCounter: Ref.IntRef,
    private val validate: SyncCompletionCheck
) : Observer<List<Supplier>> {

    override fun onChanged(list: List<Supplier>?) {
        list?.let {
            runOnWorkerThread(SyncSuppliersSaveAction(it, this))
        }
        catalogsCounter.element++
        repository.updateSynchronizeProductsCatalog(catalogsCounter.element)
        validate()
    }
}
