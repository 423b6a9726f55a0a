package lat.brio.brio3.data.repository

import android.os.Handler
import android.os.Looper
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
                // Counts only after the background save has finished, back on the main thread.
                Handler(Looper.getMainLooper()).post {
                    catalogsCounter.element++
                    repository.updateSynchronizeProductsCatalog(catalogsCounter.element)
                    validate()
                }
            }
        } ?: run {
            // A null list (a failed request) still counts toward the six, at once.
            catalogsCounter.element++
            repository.updateSynchronizeProductsCatalog(catalogsCounter.element)
            validate()
        }
    }
}
