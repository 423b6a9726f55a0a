/*
 * Fetches POS roles through the injected PosRoleService and routes failures through ErrorHandling
 * typed to BrioApiError.
 */
package lat.brio.brio3.data.repository

import io.reactivex.Observable
import lat.brio.brio3.data.local.PosRole
import lat.brio.brio3.data.remote.BrioApiError
import lat.brio.brio3.data.remote.PosRoleService
import lat.brio.core.data.local.remote.ErrorHandling
import javax.inject.Inject

class PosRoleRepository
@Inject
constructor(private val posRoleService: PosRoleService) {

    // Any upstream error goes to ErrorHandling, whose returned Observable replaces the failed
    // stream.
    fun getPosRole(): Observable<List<PosRole>> {
        return posRoleService.getPosRole()
                .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

}
