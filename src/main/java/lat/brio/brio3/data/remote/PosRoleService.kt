/*
 * Fetches the list of point-of-sale roles with one parameterless GET.
 */
package lat.brio.brio3.data.remote

import io.reactivex.Observable
import lat.brio.brio3.data.local.PosRole
import retrofit2.http.GET

interface PosRoleService {

    @GET("api/PosRole")
    fun getPosRole(): Observable<List<PosRole>>
}
