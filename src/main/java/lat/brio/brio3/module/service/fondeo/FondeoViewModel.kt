/*
 * Holds the signed-in identity, loaded from the repository on a worker thread at creation.
 * currentUser stays null until that load completes.
 */
package lat.brio.brio3.module.service.fondeo

import lat.brio.brio3.data.local.user.Identity
import lat.brio.brio3.data.repository.FondeoRepository
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase

class FondeoViewModel(private var repository: FondeoRepository): ViewModelBase() {

    var currentUser: Identity? = null

    init {
        runOnWorkerThread {
            currentUser = repository.readIdentity()
        }
    }
}
