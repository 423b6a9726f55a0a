/*
 * Keeps the synced measurement units in memory on the repository, queues their Room save on a
 * worker thread, and then counts the catalog and runs the completion check.
 */
package lat.brio.brio3.data.repository

import androidx.lifecycle.Observer
import kotlin.jvm.internal.Ref
import lat.brio.brio3.data.local.catalog.MeasureUnit
import lat.brio.core.utils.runOnWorkerThread
import timber.log.Timber

internal class SyncMeasurementUnitsCachingObserver(
    private val repository: ProductsRepository,
    private val catalogsCounter: Ref.IntRef,
    private val validate: SyncCompletionCheck
) :
    Observer<List<MeasureUnit>> {
    override fun onChanged(list: List<MeasureUnit>?) {
        list?.let {
            // This is set synchronously, so the repository can read the units before the
            // background save has written them; a null list leaves the previous value in place.
            repository.measurementUnits = list

            runOnWorkerThread {
                repository.catalogsDao.saveMeasurementUnits(it)
                Timber.d("Sync -> Measurement Units saved to room!")
            }
        }
        catalogsCounter.element++
        repository.updateSynchronizeProductsCatalog(catalogsCounter.element)
        validate()
    }
}
