/*
 * Signals the end of a store's migration with a GET whose path carries the store id.
 */
package lat.brio.brio3.data.remote

import io.reactivex.Observable
import lat.brio.brio3.data.local.service.MigrationResponse
import retrofit2.http.GET
import retrofit2.http.Path

interface MigrationService {

    @GET("api/migration/end/{storeId}")
    fun finishMigration(@Path("storeId") storeId: Int): Observable<MigrationResponse>
}
