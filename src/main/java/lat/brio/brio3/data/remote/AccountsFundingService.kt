/*
 * Declares the Retrofit endpoints that list, create, update and delete a store's bank accounts,
 * all under one store path. Each call returns an Observable that the caller subscribes to. Listing
 * returns parsed StoreBankAccount objects, while the write calls return the raw ResponseBody.
 */
package lat.brio.brio3.data.remote

import io.reactivex.Observable
import lat.brio.brio3.data.local.funding.StoreBankAccount
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface AccountsFundingService {

    /**
     * Retrofit leaves out any query parameter whose value is null, so callers can skip paging or
     * date filters by passing null. A null storeId path value makes Retrofit throw instead.
     */
    @GET("api/stores/{storeId}/store-bank-accounts")
    fun accountsList(@Path("storeId") storeId: String?,
                     @Query("pageNumber") pageNumber: String?,
                     @Query("pageSize") pageSize: String?,
                     @Query("dateBegin") dateBegin: String?,
                     @Query("dateEnd") dateEnd: String?,
                     @Query("allowPaging") allowPaging: Boolean): Observable<List<StoreBankAccount>>


    @POST("api/stores/{storeId}/store-bank-accounts")
    fun saveAccount(@Path("storeId") storeId: String?,
                    @Body params: StoreBankAccount): Observable<ResponseBody>

    /**
     * The account id goes into a placeholder named storeBankAccountId here but id in
     * deleteAccount; each annotation has to match the placeholder in its own path.
     */
    @PATCH("api/stores/{storeId}/store-bank-accounts/{storeBankAccountId}")
    fun updateAccount(@Path("storeId") storeId: String?,
                      @Path("storeBankAccountId") storeBankAccountId: Int?,
                      @Body params: StoreBankAccount): Observable<ResponseBody>

    @DELETE("api/stores/{storeId}/store-bank-accounts/{id}")
    fun deleteAccount(@Path("storeId") storeId: String?,
                      @Path("id") storeBankAccountId: Int): Observable<ResponseBody>

}
