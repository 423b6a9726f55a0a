package lat.brio.brio3.data.repository

import io.reactivex.Observable
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.remote.Visits.CheckInCheckOut
import lat.brio.brio3.data.remote.Visits.Visit
import java.util.Date

/**
 * Interface to the Visits data layer.
 */
interface VisitsRepository {

    /**
     * Get the list of visits of the store.
     */
    fun getVisits(storeId: Int, startDate: Date?, endDate: Date?): Observable<List<Visit>>

    /**
     * Returns a value directly, not an Observable, so every implementation computes it on the
     * caller's thread.
     */
    fun readTrade(): Trade?

    /**
     * Check in action.
     */
    fun performCheckIn(employeeId: Int, storeId: Int, checkIn: CheckInCheckOut): Observable<Any>

    /**
     * Check out action.
     */
    fun performCheckOut(employeeId: Int, storeId: Int, checkInId:Long, uuId: String, endDate: Date, status: String, order: String): Observable<Any>

}
