/*
 * Declares the Retrofit endpoints for zip-code, country and state lookups, each returning an
 * RxJava Observable that makes the HTTP call when subscribed and emits the decoded body.
 */
package lat.brio.brio3.data.remote

import io.reactivex.Observable
import lat.brio.brio3.data.local.catalog.State
import lat.brio.brio3.data.local.hvar.HVARZipCodeResponse
import lat.brio.brio3.data.local.wizard.Suburb
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface LocationApiService {

    @GET("api/suburbs/getByZipCode/{zipCode}")
    fun getByZipCode(@Path("zipCode") id: String): Observable<List<Suburb>>

    @GET("api/mobileCountries")
    fun getCountries(): Observable<List<Suburb.Town.State.Country>>

    @GET("api/states")
    fun getStates(@Query("CountryId") country: Int): Observable<List<State>>

    /**
     * Looks up the same zip code on another path and emits one response object rather than a list
     * of suburbs.
     */
    @GET("api/locations/{zipCode}")
    fun getByZipCodeMobile(@Path("zipCode") zipCode: String): Observable<HVARZipCodeResponse>
}
