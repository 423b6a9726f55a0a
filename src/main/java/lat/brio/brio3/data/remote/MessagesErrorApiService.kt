/*
 * Posts a string-keyed map, whose values may be null, as the request body and emits the reply
 * untyped as Any.
 */
package lat.brio.brio3.data.remote

import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface MessagesErrorApiService {

    @POST("api/tickets")
    fun createTicket(
        @Body bodyTicket: HashMap<String, Any?>,
    ) : Observable<Any>

}
