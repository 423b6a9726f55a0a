/*
 * Retrofit endpoints for store configuration, FAQ files, raw file downloads and recharge amount
 * settings. Most calls return Observables, but the file download returns a Call so the caller
 * controls when the stream is read.
 */
package lat.brio.brio3.data.remote

import io.reactivex.Observable

import lat.brio.brio3.data.local.configuration.Faqsfiles
import lat.brio.brio3.data.local.configuration.StoreConfiguration
import lat.brio.brio3.data.local.funding.AmountsRequestRechargueEntry

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

interface ConfigurationApiService {

    @GET("api/configuration/store/{store}")
    fun getConfigurations(
        @Path("store") storeId: Int, @Query("Type") type: String
    ): Observable<StoreConfiguration>

    @GET("api/faqsfiles")
    fun getFaqsFiles(): Observable<List<Faqsfiles>>

    @Streaming
    @GET
    fun getFileDynamicUrlPlain(@Url fileUrl: String): Call<ResponseBody>

    /**
     * Retrofit rejects a null path value with an IllegalArgumentException.
     */
    @GET("api/ac-pickup/configuration-by-store-segment/{storeId}")
    fun getRequestAmountsRecharge(
        @Path("storeId") storeId: String?
    ): Observable<AmountsRequestRechargueEntry>
}
