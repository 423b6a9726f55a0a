package lat.brio.brio3.data.repository

import androidx.lifecycle.MediatorLiveData
import kotlin.jvm.internal.Ref
import lat.brio.core.utils.runOnWorkerThread
import timber.log.Timber

/**
 * Every observer holds this same Ref.IntRef, so all their increments add to one count.
 */
internal class SyncCompletionCheck(
    private val repository: ProductsRepository,
    private val catalogsCounter: Ref.IntRef,
    private val result: MediatorLiveData<Boolean>
) :
    Function0<Unit> {
    override fun invoke() {
        // When all catalogs are save to room set completed to true
        if (catalogsCounter.element == 6) {
            // Set behind the saves already queued on the single worker thread, once they are written.
            runOnWorkerThread {
                Timber.d("Sync -> All catalogs saved to room!")
                result.postValue(true)
            }

            repository.updateSynchronizeProductsCatalog(catalogsCounter.element)
        }
    }
}
