/*
 * Sends ticket bodies to MessagesErrorApiService and passes failures through ErrorHandling with
 * BrioApiError. Also reads the locally stored trade record from TradeDao on the caller's thread
 * and passes on its nullable result.
 */
package lat.brio.brio3.data.repository

import io.reactivex.Observable
import lat.brio.brio3.data.local.room.TradeDao
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.remote.BrioApiError
import lat.brio.brio3.data.remote.MessagesErrorApiService
import lat.brio.core.data.local.remote.ErrorHandling
import javax.inject.Inject

class MessagesErrorRepository @Inject constructor(
        private val service: MessagesErrorApiService,
        private val tradeDao: TradeDao
) {

    fun createTicket(bodyTicket: HashMap<String, Any?>): Observable<Any> {
        return service.createTicket(bodyTicket)
                .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    fun readTrade(): Trade? {
        return tradeDao.read()
    }

}
