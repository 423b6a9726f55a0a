/*
 * Retrofit interface that fetches a store's check-in and check-out report as a list of Visit.
 */
package lat.brio.brio3.data.remote.Visits

import io.reactivex.Observable

import kotlin.jvm.JvmSuppressWildcards

import retrofit2.http.GET
import retrofit2.http.Query

@JvmSuppressWildcards
interface VisitsService {

    /**
     * Retrofit leaves out a null date, so the query then has no bound on that side.
     */
    @GET("api/reports/checkin-checkout-collaborators")
    fun getVisits(@Query("StoreId") storeId: Int,
                  @Query("StartDateTime") startDate: String?,
                  @Query("EndDateTime") endDate: String?
    ): Observable<List<Visit>>
}
