/*
 * Fetches kit types from the backend, either as a list filtered by the Name query, which defaults
 * to a fixed kit name when the caller omits it, or as a single kit type by id.
 */
package lat.brio.brio3.data.remote

import io.reactivex.Observable

import lat.brio.brio3.data.local.commercialoffers.KitType

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface CommercialOfferApi {

    //COMMERCIAL OFFERS
    @GET("api/kit-types")
    fun getKitTypes(@Query("Name") name: String = "SantanderKit"): Observable<List<KitType>>

    @GET("api/kit-types/{kitTypeId}")
    fun getKitTypeById(@Path("kitTypeId") kitTypeId: Int): Observable<KitType>
}
