/*
 * Provides commission simulator data from ServiceAPI, with errors passed to ErrorHandling for
 * BrioApiError. It also offers a direct, non-reactive read of the stored Trade from TradeDao,
 * which yields null when the DAO returns none.
 */
package lat.brio.brio3.data.repository

import io.reactivex.Observable
import lat.brio.brio3.data.local.comission.SimulatorComission
import lat.brio.brio3.data.local.room.TradeDao
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.remote.BrioApiError
import lat.brio.brio3.data.remote.ServiceAPI
import lat.brio.core.data.local.remote.ErrorHandling
import javax.inject.Inject

class CommissionSimulatorRepository @Inject constructor(
        private val serviceAPI: ServiceAPI,
        private val tradeDao: TradeDao
) {
    fun getSimulatorComission(): Observable<SimulatorComission> =
            serviceAPI.simulatorComission()
                    .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    fun readTrade(): Trade? = tradeDao.read()

}
