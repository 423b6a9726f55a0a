/*
 * Declares Retrofit GET calls for location lookups: countries, states of a country, towns of a
 * state, and suburbs for a zip code. Each call returns an Observable list and sends its request on
 * subscription.
 */
package lat.brio.hvarcore.data.remote

import io.reactivex.Observable

import kotlin.jvm.JvmSuppressWildcards

import lat.brio.hvarcore.model.CountriesModel
import lat.brio.hvarcore.model.StateModel
import lat.brio.hvarcore.model.SuburbModel
import lat.brio.hvarcore.model.TownsModel

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

@JvmSuppressWildcards
interface LocationApi {


    @GET("countries")
    fun getCountries(): Observable<List<CountriesModel>>

    @GET("states")
    fun getStates(@Query("countryId") countryId: Int, @Query("allowPaging") allowPaging: Boolean): Observable<List<StateModel>>

    @GET("towns")
    fun getTowns(@Query("stateId") stateId: Int, @Query("allowPaging") allowPaging: Boolean): Observable<List<TownsModel>>

    /**
     * The zip code goes into the path as an Int, e.g. 1234 requests suburbs/getByZipCode/1234.
     */
    @GET("suburbs/getByZipCode/{zipCode}")
    fun getSuburbs(@Path("zipCode") zipCode: Int): Observable<List<SuburbModel>>

}
