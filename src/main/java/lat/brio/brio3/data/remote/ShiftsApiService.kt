/*
 * Single Retrofit endpoint that fetches all shifts as an RxJava Observable list.
 */
package lat.brio.brio3.data.remote

import io.reactivex.Observable
import lat.brio.brio3.data.local.Shifts
import retrofit2.http.GET

interface ShiftsApiService {

    @GET("api/shifts")
    fun getShifts(): Observable<List<Shifts>>

}
