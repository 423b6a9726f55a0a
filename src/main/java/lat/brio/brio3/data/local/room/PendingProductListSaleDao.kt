/*
 * Maintains pending product rows per sale: each row is linked to a sale transaction, then removed
 * by that link.
 */
package lat.brio.brio3.data.local.room

import androidx.room.Dao
import androidx.room.Query

import lat.brio.brio3.data.local.transaction.ProductPendingSale
import lat.brio.core.data.local.room.CoreDao

@Dao
interface PendingProductListSaleDao : CoreDao<ProductPendingSale> {

    /**
     * Re-points one row, found by its id, to another sale transaction.
     */
    @Query("UPDATE product_pending_list_sales SET saleTransactionId = :saleTransactionId WHERE id = :idPendingProduct")
    fun updateSaleTransactionId(saleTransactionId: Int, idPendingProduct: Int)

    @Query("DELETE FROM product_pending_list_sales WHERE saleTransactionId = :saleTransactionId")
    fun deleteCompletedProductsSales(saleTransactionId: Int)

}
