/*
 * Exposes visit data through VisitsRepository by wrapping the visits service, the check-in service
 * and the local trade DAO. Dates are turned into strings here before they reach the services. Each
 * remote Observable sends its errors through ErrorHandling, built for BrioApiError, so callers see
 * one error path. Check-in forwards a body the caller already built, while check-out assembles its
 * body as a map here.
 */
package lat.brio.brio3.data.repository

import io.reactivex.Observable
import io.reactivex.functions.Function
import lat.brio.brio3.data.local.room.TradeDao
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.remote.BrioApiError
import lat.brio.brio3.data.remote.Visits.CheckInCheckOut
import lat.brio.brio3.data.remote.Visits.CheckInService
import lat.brio.brio3.data.remote.Visits.Visit
import lat.brio.brio3.data.remote.Visits.VisitsService
import lat.brio.brio3.module.ext.format
import lat.brio.core.data.local.remote.ErrorHandling
import java.util.Date
import javax.inject.Inject

class VisitsRepositoryImp @Inject constructor(
        private val visitsService: VisitsService,
        private val checkInService: CheckInService,
        private val tradeDao: TradeDao
) : VisitsRepository {

    override fun readTrade(): Trade? {
        return tradeDao.read()
    }

    /**
     * A null start or end date stays null rather than being formatted, so that bound reaches the
     * service without a value.
     */
    override fun getVisits(storeId: Int, startDate: Date?, endDate: Date?): Observable<List<Visit>> =
            visitsService.getVisits(storeId, startDate?.format("yyyy-MM-dd"), endDate?.format("yyyy-MM-dd"))
                    .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    /**
     * The caller-built CheckInCheckOut is forwarded unchanged, paired with the store id.
     */
    override fun performCheckIn(
            employeeId: Int,
            storeId: Int,
            checkIn: CheckInCheckOut
    ): Observable<Any> =
            checkInService.performCheckIn(storeId, checkIn)
                    .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    override fun performCheckOut(
            employeeId: Int,
            storeId: Int,
            checkInId: Long,
            uuId: String,
            endDate: Date,
            status: String,
            order: String
    ): Observable<Any> {
        // Falls back to the raw date when it cannot be formatted
        val date:java.io.Serializable = try {
            // The pattern gives local date and time to the second, with no zone part.
            endDate.format("yyyy-MM-dd'T'HH:mm:ss")
        } catch (e: Exception) {
            endDate
        }

        // dateEnd holds either the formatted String or the original Date, which is why date is
        // typed Serializable.
        val checkInCheckOut = hashMapOf(
                "employeeId" to employeeId,
                "storeId" to storeId,
                "uuId" to uuId,
                "dateEnd" to date,
                "status" to status,
                "order" to order
        )
        // order is passed both as its own argument and inside the map body.
        return checkInService.performCheckOut(storeId, order, checkInCheckOut)
                .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }
}
