/*
 * Room DAO over sales_table, typed on SalesModel.SalesEntity for CoreDao, whose two lookups map
 * rows to PreSale instead.
 */
package lat.brio.brio3.data.local.room

import androidx.room.Dao
import androidx.room.Query
import lat.brio.brio3.data.local.product.PreSale
import lat.brio.brio3.data.local.product.SalesModel
import lat.brio.core.data.local.room.CoreDao

@Dao
interface SalesDao : CoreDao<SalesModel.SalesEntity> {

    /**
     * Matches on saleId, so position is a row id, not a list index; null when no such sale exists.
     */
    @Query("SELECT * FROM sales_table WHERE saleId = :position")
    fun getSaleForPosition(position: Int): PreSale?

    @Query("SELECT * FROM sales_table ORDER BY saleId ASC LIMIT 1")
    fun getPendingSale(): PreSale?



}
