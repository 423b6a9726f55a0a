/*
 * Writes synced measurement units to Room in the background and, without caching them on the
 * repository, counts the catalog and checks for completion.
 */
package lat.brio.brio3.data.repository

import androidx.lifecycle.Observer
import kotlin.jvm.internal.Ref
import lat.brio.brio3.data.local.catalog.MeasureUnit
import lat.brio.core.utils.runOnWorkerThread
import timber.log.Timber

internal class SyncMeasurementUnitsObserver(
    private val repository: ProductsRepository,
    private val catalogsCounter: Ref.IntRef,
    private val validate: SyncCompletionCheck
) :
    Observer<List<MeasureUnit>> {
    override fun onChanged(list: List<MeasureUnit>?) {
        list?.let {
            runOnWorkerThread {
                repository.catalogsDao.saveMeasurementUnits(it)
                Timber.d("Sync -> Measurement Units saved to room!")
            }
        }
        // The repository gets the new count each time, so across six catalogs it sees the values 1
        // through 6.
        catalogsCounter.element++
        repository.updateSynchronizeProductsCatalog(catalogsCounter.element)
        validate()
    }
}
