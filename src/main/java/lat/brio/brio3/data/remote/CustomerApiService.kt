/*
 * Creates and lists store customers. create sends the store id as a StoreId header, while the
 * listing call puts the store id in the path.
 */
package lat.brio.brio3.data.remote

import io.reactivex.Observable

import lat.brio.brio3.data.local.customer.CustomerEntity

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface CustomerApiService {

    @POST("api/store/customer")
    fun create(
        @Body customer: CustomerEntity, @Header("StoreId") storeId: Int
    ): Observable<Unit>

    @GET("api/store/customer/{storeId}")
    fun all(@Path("storeId") storeId: Int): Observable<List<CustomerEntity>>
}
