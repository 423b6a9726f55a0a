package lat.brio.brio3.data.repository

import androidx.lifecycle.Observer
import kotlin.jvm.internal.Ref
import lat.brio.core.utils.runOnWorkerThread

internal class ProductCatalogObserver(
    private val repository: ProductsRepository,
    private val catalogsCounter: Ref.IntRef,
    private val validate: CatalogValidator
) : Observer<List<Product>> {

    override fun onChanged(products: List<Product>?) {
        // A null list skips the save but still falls through to the counting below.
        products?.let {
            runOnWorkerThread(ProductCatalogSaveTask(it, this))
        }
        // Counted on every emission, null included, so a missing catalog still advances the count
        // before validate() runs.
        catalogsCounter.element++

        repository.updateSynchronizeProductsCatalog(catalogsCounter.element)

        validate()
    }

}
