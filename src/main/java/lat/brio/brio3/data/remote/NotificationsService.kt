/*
 * Fetches notifications by appending the map's entries to the query string as given, without
 * further encoding, followed by the allowPaging flag.
 */
package lat.brio.brio3.data.remote

import io.reactivex.Observable
import lat.brio.brio3.data.local.notifications.Notifications
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface NotificationsService {

    @GET("api/notifications/my-notifications")
    fun fetchNotifications(
        @QueryMap(encoded = true) queries: Map<String, Int>?,
        @Query("allowPaging") allowPaging: Boolean
    ): Observable<List<Notifications>>
}
