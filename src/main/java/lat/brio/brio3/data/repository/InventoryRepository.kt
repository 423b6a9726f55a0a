/*
 * Serves product inventory from the local Room product table. Searches are built as raw SQL and
 * returned as a LiveData-backed paged list, product details come from the DAO as an Observable,
 * and stock is decremented after sales. The query text and its bind arguments are built in
 * separate methods, so the placeholder count in createInventoryRawQuery must match the array built
 * in getProductsAndInventory.
 */
package lat.brio.brio3.data.repository

import androidx.paging.LivePagedListBuilder
import androidx.sqlite.db.SimpleSQLiteQuery
import io.reactivex.Observable
import lat.brio.brio3.data.local.inventory.InventoryProductDetail
import lat.brio.brio3.data.local.inventory.InventoryQueryParams
import lat.brio.brio3.data.local.inventory.InventorySearchResult
import lat.brio.brio3.data.local.product.ProductEntity
import lat.brio.brio3.data.local.room.IdentityDao
import lat.brio.brio3.data.local.room.ProductDao
import lat.brio.brio3.data.local.transaction.ProductPendingSale
import lat.brio.brio3.data.local.user.Identity
import lat.brio.core.utils.runOnWorkerThread
import timber.log.Timber
import javax.inject.Inject

class InventoryRepository @Inject constructor(
        private val productDao: ProductDao, private val identityDao: IdentityDao
) {
    fun getProductsAndInventory(params: InventoryQueryParams): InventorySearchResult {
        val query = createInventoryRawQuery(params)

        Timber.d(":Inventory query = $query}")

        // The search text is bound to the four placeholders of the WHERE clause
        val bindArgs: Array<Any?> = if (params.queryParam.isEmpty()) emptyArray() else Array(4) { params.queryParam }
        val inventoryDataFactory = productDao.queryInventoryProducts(SimpleSQLiteQuery(query, bindArgs))
        // Rows load in pages of DATABASE_PAGE_SIZE as the list is read.
        val livePagedList = LivePagedListBuilder(inventoryDataFactory, DATABASE_PAGE_SIZE).build()
        return InventorySearchResult(livePagedList)
    }

    private fun createInventoryRawQuery(params: InventoryQueryParams): String {
        val order = if (params.isDescending) {
            "DESC"
        } else {
            "ASC"
        }
        // Each column is matched as a substring by concatenating '%' wildcards around the bound
        // text. The same two SKUs are excluded in both branches.
        val rawQuery = " WHERE (asciiProductName LIKE '%' || ? || '%'  OR " +
                "sku LIKE '%' || ? || '%'  OR " +
                "productName LIKE '%' || ? || '%' OR " +
                "description LIKE '%' || ? || '%') AND " +
                "sku NOT IN ('12345678', '0987654321') "

        // orderField is inserted as plain text, so it must name a column of Products. The
        // direction is ASC or DESC, taken from isDescending.
        return "SELECT * FROM Products " +
                (if (params.queryParam.isEmpty())
                    " WHERE " + "sku NOT IN ('12345678', '0987654321') "
                else
                    rawQuery) +
                            "ORDER BY ${params.orderField} $order"
    }

    /**
     * Get product detail by sku.
     */
    fun getProductDetail(product: ProductEntity): Observable<InventoryProductDetail> {
        return productDao.getProductDetail(product.sku).toObservable()
    }

    fun updateInventoryStock(products: List<ProductPendingSale>) {
        runOnWorkerThread {
            for (product in products) {
                val localProduct = productDao.query(product.sku)
                // A product missing locally, or one with no inventory details, counts as stock 0,
                // so selling 2 of it stores -2. Stock 5 minus a quantity of 2 stores 3. No lower
                // bound is applied.
                val oldStock = localProduct?.inventoryDetails?.stock ?: 0.0
                val newStock = oldStock - product.quantity
                Timber.d("Update inventory stock for product ${product.sku}, " +
                        "old stock $oldStock, new stock $newStock")
                productDao.updateInventoryStock(product.sku, newStock)
            }
        }
    }

    fun readIdentity(): Identity? {
        return identityDao.read()
    }

    companion object {

        // Page size for paged database queries
        private const val DATABASE_PAGE_SIZE = 20
    }
}
