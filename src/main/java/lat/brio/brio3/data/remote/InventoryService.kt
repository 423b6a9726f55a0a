/*
 * CRUD endpoints for store inventories. Each request is sent only when the returned RxJava source
 * is subscribed to.
 */
package lat.brio.brio3.data.remote

import io.reactivex.Completable
import io.reactivex.Observable

import lat.brio.brio3.data.local.inventory.Inventory

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface InventoryService {

    @POST("api/inventories")
    fun create(
        @Body inventory: Inventory
    ): Observable<Inventory>

    @GET("api/inventories")
    fun all(
        @Query("StoreId") storeId: Int
    ): Observable<List<Inventory>>

    /**
     * Completable ignores the response body: it completes on a 2xx status and otherwise emits an
     * error.
     */
    @DELETE("api/inventories/{id}")
    fun delete(
        @Path("id") inventoryId: Int
    ): Completable

    /**
     * The id goes in the path, and the whole Inventory goes in the body.
     */
    @PUT("api/inventories/{id}")
    fun update(
        @Path("id") inventoryId: Int, @Body data: Inventory
    ): Observable<Inventory>

    @GET("api/inventories/{id}")
    fun find(
        @Path("id") inventoryId: Int
    ): Observable<Inventory>
}
