/*
 * Fetches the shift list from ShiftsApiService, routing any error through ErrorHandling built for
 * BrioApiError before it reaches subscribers.
 */
package lat.brio.brio3.data.repository

import io.reactivex.Observable
import lat.brio.brio3.data.local.Shifts
import lat.brio.brio3.data.remote.BrioApiError
import lat.brio.brio3.data.remote.ShiftsApiService
import lat.brio.core.data.local.remote.ErrorHandling
import javax.inject.Inject

class ShiftsRepository @Inject constructor(private val shiftsRepository: ShiftsApiService) {
    fun shifts(): Observable<List<Shifts>?> =
            shiftsRepository.getShifts().onErrorResumeNext (ErrorHandling(BrioApiError::class.java))
}
