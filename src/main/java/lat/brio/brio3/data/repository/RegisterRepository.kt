/*
 * Creates an account through the API and, for each trade returned, saves that trade locally and
 * stores its device id in app preferences.
 */
package lat.brio.brio3.data.repository

import io.reactivex.Observable
import javax.inject.Inject
import lat.brio.brio3.data.local.room.TradeDao
import lat.brio.brio3.data.local.user.NewUserRequest
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.remote.ApiRest
import lat.brio.brio3.data.remote.BrioApiError
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.core.data.local.remote.ErrorHandling

class RegisterRepository @Inject
constructor(private val tradeDao: TradeDao,
            private val apiRest: ApiRest){

    /**
     * Create New User API method
     */
    fun createUser(newUserRequest: NewUserRequest): Observable<Trade> {
        // Error handling sits before doOnNext, so a failed call saves nothing and writes no
        // preference.
        return apiRest.createAccount(newUserRequest)
                .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
                .doOnNext{ trade ->
                    tradeDao.saveAll(trade)
                    // These side effects run only once the caller subscribes and a trade is
                    // emitted.
                    AppPreferences.deviceId = trade.deviceId.toString()
                }
    }
}
