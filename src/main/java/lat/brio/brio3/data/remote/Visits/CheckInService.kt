package lat.brio.brio3.data.remote.Visits

import io.reactivex.Observable
import kotlin.jvm.JvmSuppressWildcards
import retrofit2.http.Body
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Without this, the Map<String, Any?> body gets a wildcard type in its Java signature, which
 * Retrofit rejects when building the service.
 */
@JvmSuppressWildcards
interface CheckInService {

    /*
    Carga un objeto CheckInCheckOut en el servidor
     */
    @POST("api/stores/{storeId}/checkin")
    fun performCheckIn(@Path("storeId") storeId:Int, @Body checkIn: CheckInCheckOut):
            Observable<Any>

    /*
    Registra el check-out de una orden en el servidor
     */
    @PATCH("api/stores/{storeId}/CheckOut/{order}")
    fun performCheckOut(@Path("storeId") storeId:Int, @Path("order") order:String, @Body params: Map<String, Any?>):
            Observable<Any>

}
