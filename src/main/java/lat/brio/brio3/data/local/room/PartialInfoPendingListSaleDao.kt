package lat.brio.brio3.data.local.room

import androidx.room.Dao
import androidx.room.Query

import lat.brio.brio3.data.local.transaction.Partial
import lat.brio.core.data.local.room.CoreDao

/**
 * Dao para acceder a las transacciones de venta
 * que aún no se han sincronizado con el servicio web
 */
@Dao
interface PartialInfoPendingListSaleDao : CoreDao<Partial> {

    /**
     * Removes every partial tied to the sale; it does nothing when none match.
     */
    @Query("DELETE FROM pending_partials_list_sales WHERE saleTransactionId = :saleTransactionId")
    fun deleteCompletedBillpocketSales(saleTransactionId: Int)

}
