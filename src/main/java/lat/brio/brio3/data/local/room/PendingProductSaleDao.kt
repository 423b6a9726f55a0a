/*
 * Queues sales in pending_product_sales until the server accepts them. A sendStatus of 0 or 1
 * counts as pending. setServerId stores the server's id, after which deleteCompletedSales removes
 * any row whose serverTransactionId is above zero.
 */
package lat.brio.brio3.data.local.room

import androidx.room.Dao
import androidx.room.Query

import lat.brio.brio3.data.local.transaction.SaleProductTransaction
import lat.brio.core.data.local.room.CoreDao

/**
 * Dao para acceder a las transacciones de venta
 * que aún no se han sincronizado con el servicio web
 */
@Dao
interface PendingProductSaleDao : CoreDao<SaleProductTransaction> {

    /**
     * Returns newest first, since it orders by id DESC; rows with any other sendStatus are left
     * out.
     */
    @Query("SELECT * FROM pending_product_sales " +
            "WHERE sendStatus = 0 " +
            "OR sendStatus = 1 " +
            "ORDER BY id DESC")
    fun getPendingSales(): List<SaleProductTransaction>

    /**
     * The parentheses keep the OR inside, so isOffline and idCashIn filter both status values.
     */
    @Query("SELECT * FROM pending_product_sales " +
            "WHERE (sendStatus = 0 " +
            "OR sendStatus = 1) " +
            "AND isOffline = 1 " +
            "AND idCashIn = :idCashIn " +
            "ORDER BY id DESC")
    fun getPendingSalesForIdOpening(idCashIn: Int): List<SaleProductTransaction>

    /**
     * Returns every row regardless of sendStatus, newest first.
     */
    @Query("SELECT * FROM pending_product_sales " +
            "ORDER BY id DESC")
    fun getAllPendingSales(): List<SaleProductTransaction>

    @Query("UPDATE pending_product_sales " +
            "SET serverTransactionId = :serverTransactionId " +
            "WHERE id = :pendingSaleId")
    fun setServerId(pendingSaleId: Int, serverTransactionId: Int)

    /**
     * Deletes one row by its local id, whatever its status.
     */
    @Query("DELETE FROM pending_product_sales " +
            "WHERE id = :pendingSaleId")
    fun deletePendingSale(pendingSaleId: Int)

    @Query("DELETE FROM pending_product_sales " +
            "WHERE serverTransactionId > 0" )
    fun deleteCompletedSales()

    /**
     * Reads the id written by setServerId for this pending sale.
     */
    @Query("SELECT serverTransactionId FROM pending_product_sales " +
            "WHERE id = :pendingSaleId " +
            "LIMIT 1")
    fun getServerTransactionId(pendingSaleId: Int): Int

    /**
     * Moving sendStatus outside 0 and 1 removes the row from getPendingSales results.
     */
    @Query("UPDATE pending_product_sales " +
            "SET sendStatus = :sendStatus " +
            "WHERE id = :pendingSaleId")
    fun setStatusSync(pendingSaleId: Int, sendStatus: Int)

    /**
     * Null when no pending sale has this id.
     */
    @Query("SELECT * FROM pending_product_sales " +
            "WHERE id = :pendingSaleId " +
            "LIMIT 1")
    fun query(pendingSaleId: Int): SaleProductTransaction?

    @Query("UPDATE pending_product_sales SET products = :productsList WHERE id = :pendingSaleId")
    fun updateProducts(pendingSaleId: Int, productsList:String)


    @Query("UPDATE pending_product_sales SET products = :productsList WHERE id = :pendingSaleId")
    fun updatePartials(pendingSaleId: Int, productsList: String)
}
