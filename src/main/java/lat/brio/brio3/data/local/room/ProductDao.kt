package lat.brio.brio3.data.local.room

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery

import io.reactivex.Single

import lat.brio.brio3.data.local.inventory.InventoryProductDetail
import lat.brio.brio3.data.local.product.FavoriteProduct
import lat.brio.brio3.data.local.product.ProductAndCatalogs
import lat.brio.brio3.data.local.product.ProductEntity
import lat.brio.core.data.local.room.CoreDao

/**
 * Dao for products database table. Allows to query the products table using the functions in this interface.
 * It extends the CoreDao so, get all basic CRUD operations.
 * To modify the [ProductEntity]'s attributes use the provided Update... or Set functions.
 * Each table has it's own Dao interface which provides additional functions and extends the CoreDao.
 * @see CoreDao
 */
@Dao
interface ProductDao : CoreDao<ProductEntity> {

    /**
     * Methods to query the product's table.
     *
     * @param query Parameter to filter the queried data.
     * @return Products within the Room Database that meet the filter.
     */
    @RawQuery(observedEntities = [ProductEntity::class])
    fun queryInventoryProducts(query : SupportSQLiteQuery) : DataSource.Factory<Int, ProductEntity>

    /**
     * Methods to query the product's table.
     *
     * @return All visible products within the Products table.
     */
    @Query("SELECT * FROM Products WHERE visible = 1")
    fun queryAll() : Single<List<ProductEntity>>

    /**
     * Methods to query the product's table.
     *
     * @param id Parameter to filter the queried data.
     * @param productType The product may be a single or a combo product.
     * @return Products within the Room Database that meet the filter.
     */
    @Query("SELECT * FROM Products WHERE id = :id AND productType = :productType LIMIT 1")
    fun queryById(id : Int, productType : String) : ProductEntity?

    /**
     * Methods to query the product's table.
     *
     * @param sku Parameter to filter the queried data.
     * @return Products within the Room Database that meet the filter.
     */
    @Query("SELECT * FROM Products WHERE sku = :sku LIMIT 1")
    fun query(sku : String) : ProductEntity?

    /**
     * Methods to query the product's table.
     *
     * @param sku Parameter to filter the queried data.
     * @return Products within the Room Database that meet the filter.
     */
    @Query("SELECT * FROM Products WHERE sku = :sku AND visible = 1 AND Products.sku NOT IN ('12345678', '0987654321')")
    fun findBySKU(sku : String) : LiveData<ProductEntity>

    /**
     * Methods to query the product's table.
     *
     * @param sku Parameter to filter the queried data.
     * @return Products within the Room Database that meet the filter.
     */
    @Query("SELECT * FROM Products LEFT JOIN brand_table ON Products.brandId = brand_table.brandId LEFT JOIN category_table ON Products.categoryId = category_table.categoryId LEFT JOIN family_table ON Products.familyId = family_table.familyId LEFT JOIN measure_unit_table ON Products.measurementUnitId = measure_unit_table.measureUnitId LEFT JOIN presentation_table ON Products.fillingId = presentation_table.presentationId LEFT JOIN supplier_table ON Products.supplierId = supplier_table.supplierId WHERE Products.sku = :sku ")
    fun getProductDetail(sku: String): Single<InventoryProductDetail>

    /**
     * The LEFT JOINs keep a product whose brand, category, family, unit, presentation or supplier
     * row is missing; those columns come back null. If several rows share the sku, ORDER BY
     * salePrice DESC with LIMIT 1 keeps the most expensive. For example, rows priced 10.0 and 12.5
     * yield the 12.5 one. Unlike the search queries, visibility is not checked and the two
     * excluded SKUs are not filtered, so hidden products are found too. Room re-emits the LiveData
     * whenever any of the joined tables changes, and it emits null when no product has the sku.
     */
    @Query("SELECT * FROM Products LEFT JOIN brand_table ON Products.brandId = brand_table.brandId LEFT JOIN category_table ON Products.categoryId = category_table.categoryId LEFT JOIN family_table ON Products.familyId = family_table.familyId LEFT JOIN measure_unit_table ON Products.measurementUnitId = measure_unit_table.measureUnitId LEFT JOIN presentation_table ON Products.fillingId = presentation_table.presentationId LEFT JOIN supplier_table ON Products.supplierId = supplier_table.supplierId WHERE Products.sku = :sku order by salePrice desc LIMIT 1 ")
    fun getProductInventoryDetailBySku(sku: String): LiveData<InventoryProductDetail>

    /**
     * Get a ProductAndCatalogs by the products's sku.
     * @param sku String
     * @return ProductAndCatalogs?
     */
    @Query("SELECT * FROM Products LEFT JOIN measure_unit_table ON Products.measurementUnitId = measure_unit_table.measureUnitId WHERE Products.sku = :sku AND Products.visible = 1 AND Products.sku NOT IN ('12345678', '0987654321') ORDER BY Products.sku LIMIT 1")
    fun getBySKU(sku : String) : ProductAndCatalogs?

    /**
     * Get a ProductAndCatalogs by the products's sku, regardless of its visibility.
     * @param sku String
     * @return ProductAndCatalogs?
     */
    @Query("SELECT * FROM Products LEFT JOIN measure_unit_table ON Products.measurementUnitId = measure_unit_table.measureUnitId WHERE sku = :sku LIMIT 1")
    fun getSingleProduct(sku : String) : ProductAndCatalogs?

    /**
     * Try to find a ProductAndCatalogs by a sku.
     * @param sku String
     * @return ProductAndCatalogs
     */
    @Query("SELECT * FROM Products LEFT JOIN measure_unit_table ON Products.measurementUnitId = measure_unit_table.measureUnitId WHERE sku LIKE '%' || :sku || '%' AND visible = 1 AND Products.sku NOT IN ('12345678', '0987654321') ORDER BY sku LIMIT 1")
    fun tryFindBySKU(sku : String) : ProductAndCatalogs?

    /**
     * Find the ProductAndCatalogs whose name, description or sku contain the query.
     * @param query String
     * @return Single<List<ProductAndCatalogs>>
     */
    @Query(
        "SELECT * FROM Products LEFT JOIN measure_unit_table ON Products.measurementUnitId = measure_unit_table.measureUnitId WHERE visible = 1 " +
                " AND Products.sku NOT IN ('12345678', '0987654321')" +
                " AND (asciiProductName LIKE '%' || :query || '%'" +
                " OR sku              LIKE '%' || :query || '%'" +
                " OR productName      LIKE '%' || :query || '%'" +
                " OR description      LIKE '%' || :query || '%')"
    )
    /**
     * The query is matched as a substring in four columns, so "cola" finds productName "Coca Cola"
     * as well as sku "COLA01". SQLite LIKE ignores case only for ASCII letters. The text is pasted
     * between '%' signs, so a '%' or '_' the user types also acts as a wildcard. An empty query
     * matches every visible product. A NULL column never matches, but another column can still
     * select the row. The two listed SKUs are always left out, and so are products that are not
     * visible. The LEFT JOIN keeps products without a measure unit. There is no ORDER BY, so the
     * order of the list is up to SQLite. The whole result arrives at once in the Single, with no
     * paging.
     */
    fun queryByNameOrSku(query : String) : Single<List<ProductAndCatalogs>>

    /**
     * Set a new image for the product's visible icon
     * if appears in the product's list.
     * @param sku String
     * @param picture String
     */
    @Query("UPDATE Products SET image = :picture WHERE sku = :sku")
    fun setPicture(sku : String, picture : String)

    /**
     * Change product's visibility state.
     * @param sku String
     * @param visible Boolean
     */
    @Query("UPDATE Products SET visible = :visible WHERE sku = :sku")
    fun updateVisibilityStatus(sku : String, visible : Boolean)

    /**
     * Change product's stock.
     * @param sku String
     * @param stock Double
     */
    @Query("UPDATE Products SET stock = :stock WHERE sku = :sku")
    fun updateInventoryStock(sku : String, stock : Double)

    /**
     * Update the product's favorite property.
     * @param sku String
     * @param favorite Boolean
     */
    @Query("UPDATE Products SET favorite = :favorite WHERE sku = :sku")
    fun updateFavoriteState(sku : String, favorite : Boolean)

    /**
     * Change the purchasePrice value
     * @param sku String
     * @param purchasePrice Double
     */
    @Query("UPDATE Products SET purchasePrice = :purchasePrice WHERE sku = :sku")
    fun updatePurchasePrice(sku : String, purchasePrice : Double)

    /**
     * Change the minStock value
     * @param sku String
     * @param minStock Double
     */
    @Query("UPDATE Products SET minStock = :minStock WHERE sku = :sku")
    fun updateMinStock(sku : String, minStock : Double)

    /**
     * Change the salePrice value
     * @param sku String
     * @param salePrice Double
     */
    @Query("UPDATE Products SET salePrice = :salePrice WHERE sku = :sku")
    fun updateSalePrice(sku : String, salePrice : Double)

    /**
     * Change the stock value
     * @param sku String
     * @param stock Double
     */
    @Query("UPDATE Products SET stock = :stock WHERE sku = :sku")
    fun updateStock(sku : String, stock : Double)

    /**
     * Change the stock, purchasePrice and salePrice values
     * @param sku String
     * @param stock Double
     * @param purchasePrice Double
     * @param salePrice Double
     */
    @Query("UPDATE Products SET stock = :stock, purchasePrice = :purchasePrice, salePrice = :salePrice WHERE sku = :sku")
    fun updateStockAndPurchasePrice(sku : String, stock : Double, purchasePrice : Double, salePrice : Double)

    /**
     * Delete a product based on it's sku.
     * @param sku String
     */
    @Query("DELETE FROM Products WHERE sku = :sku")
    fun deleteProduct(sku : String)

    /**
     * Set a new quantitySold for the product based on it's id and type.
     * @param id Int local id of the product
     * @param productType (String, normal or combo)
     * @param quantitySold (Int) quantity sold
     */
    @Query("UPDATE Products SET quantitySold = :quantitySold WHERE id = :id AND productType = :productType")
    fun updateQuantitySoldByProductId(id : Int, productType : String, quantitySold : Int)

    /**
     * Retrieve all the products that are visible.
     * @return DataSource.Factory<Int, ProductAndCatalogs>
     */
    @Query("SELECT * FROM Products LEFT JOIN measure_unit_table ON Products.measurementUnitId = measure_unit_table.measureUnitId WHERE visible = 1 AND Products.sku NOT IN ('12345678', '0987654321') ORDER BY quantitySold DESC")
    fun queryVisibleProducts() : DataSource.Factory<Int, ProductAndCatalogs>

    /**
     * Retrieve all the bulk products that are visible.
     * @return DataSource.Factory<Int, ProductAndCatalogs>
     */
    @Query("SELECT * FROM Products LEFT JOIN measure_unit_table ON Products.measurementUnitId = measure_unit_table.measureUnitId WHERE visible = 1 AND BULK = 1 AND Products.sku NOT IN ('12345678', '0987654321') ORDER BY quantitySold DESC")
    fun queryVisibleBulkProducts() : DataSource.Factory<Int, ProductAndCatalogs>

    /**
     * Retrieve all the favorite products that are visible.
     * @return DataSource.Factory<Int, ProductAndCatalogs>
     */
    @Query("SELECT * FROM Products LEFT JOIN measure_unit_table ON Products.measurementUnitId = measure_unit_table.measureUnitId WHERE favorite = 1 AND visible = 1 AND Products.sku NOT IN ('12345678', '0987654321')")
    fun queryFavoriteAndVisibleProducts() : DataSource.Factory<Int, ProductAndCatalogs>

    /**
     * Retrieve all the products that their names start with the given query value.
     * @param query String
     * @return DataSource.Factory<Int, ProductAndCatalogs>
     */
    @Query("SELECT * FROM Products LEFT JOIN measure_unit_table ON Products.measurementUnitId = measure_unit_table.measureUnitId WHERE productName LIKE :query || '%' AND visible = 1  AND Products.sku NOT IN ('12345678', '0987654321') ORDER BY productName ASC")
    fun queryStartByName(query : String) : DataSource.Factory<Int, ProductAndCatalogs>

    /**
     * Retrieve all the products that their names start with a number.
     * @return DataSource.Factory<Int, ProductAndCatalogs>
     */
    @Query("SELECT * FROM Products LEFT JOIN measure_unit_table ON Products.measurementUnitId = measure_unit_table.measureUnitId WHERE (productName LIKE '0%' OR productName LIKE '1%' OR productName LIKE '2%' OR productName LIKE '3%' OR productName LIKE '4%' OR productName LIKE '5%' OR productName LIKE '6%' OR productName LIKE '7%' OR productName LIKE '8%' OR productName LIKE '9%') AND visible = 1 AND Products.sku NOT IN ('12345678', '0987654321') ORDER BY productName ASC")
    fun queryStartByNumber() : DataSource.Factory<Int, ProductAndCatalogs>

    /**
     * Get the favorite and visibility state of a Product from the products table.
     * @param sku String
     * @return FavoriteProduct
     */
    @Query("SELECT favorite, visible FROM Products WHERE sku = :sku")
    fun queryProduct(sku : String) : FavoriteProduct?

    /**
     * Insert or update a ProductEntity.
     * @param productEntity ProductEntity
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdate(productEntity : ProductEntity?)

    /**
     * Include data in products table, replacing the rows that already exist.
     * @param data List<ProductEntity>
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveProducts(data : List<ProductEntity>)
}
