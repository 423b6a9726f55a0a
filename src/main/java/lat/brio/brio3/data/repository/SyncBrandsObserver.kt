package lat.brio.brio3.data.repository

import androidx.lifecycle.Observer
import kotlin.jvm.internal.Ref
import lat.brio.brio3.data.local.catalog.Brand
import lat.brio.core.utils.runOnWorkerThread
import timber.log.Timber

internal class SyncBrandsObserver(
    private val repository: ProductsRepository,
    private val catalogsCounter: Ref.IntRef,
    private val validate: SyncCompletionCheck
) :
    Observer<List<Brand>> {
    override fun onChanged(list: List<Brand>?) {
        list?.let {
            runOnWorkerThread {
                repository.catalogsDao.saveBrands(it)
                Timber.d("Sync -> Brands saved to room!")
            }
        }
        // Counts even when the list is null, and without waiting for the background save, so
        // completion can precede the write.
        catalogsCounter.element++
        repository.updateSynchronizeProductsCatalog(catalogsCounter.element)
        validate()
    }
}
