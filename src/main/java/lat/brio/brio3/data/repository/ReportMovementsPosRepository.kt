/*
 * Exposes the locally stored trade for movement reports; readStore returns null when none is
 * stored.
 */
package lat.brio.brio3.data.repository

import javax.inject.Inject
import lat.brio.brio3.data.local.room.TradeDao
import lat.brio.brio3.data.local.user.Trade

class ReportMovementsPosRepository @Inject
constructor(private val tradeDao: TradeDao){

    /**
     * DB operations
     */
    fun readStore() : Trade? {
        return tradeDao.read()
    }

}
