/*
 * Writes a captured supplier list through the owning observer's repository DAO, and logs it, each
 * time it is invoked.
 */
package lat.brio.brio3.data.repository

import lat.brio.brio3.data.local.catalog.Supplier
import timber.log.Timber

internal class SyncSuppliersSaveAction(
    private val list: List<Supplier>,
    private val owner: SyncSuppliersObserver
) : Function0<Unit> {
    override fun invoke() {
        owner.repository.catalogsDao.saveSuppliers(list)
        Timber.d("Sync -> Suppliers saved to room!")
    }
}
