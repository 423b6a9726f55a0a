/*
 * Room DAO for promotions and their products, product groups and competence SKUs. Lookups come
 * back as blocking results, as a Single, or as RxJava Flowables that Room re-emits whenever a
 * queried table changes. Each save method inserts a list and replaces a row whose key already
 * exists, and each drop method empties exactly one of the four tables. The two sales queries join
 * each product to its promotion and to the group row with the same promotion and group id, so one
 * result row carries product, price, limit and group amount together.
 */
package lat.brio.brio3.data.local.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Flowable
import io.reactivex.Single
import lat.brio.brio3.data.local.promotion.Promotion
import lat.brio.brio3.data.local.promotion.PromotionProduct
import lat.brio.brio3.data.local.promotion.PromotionProductGroup
import lat.brio.brio3.data.local.promotion.PromotionProductSales
import lat.brio.brio3.data.remote.promotions.PromotionProductCompetence
import lat.brio.core.data.local.room.CoreDao

@Dao
interface PromotionsDao : CoreDao<Promotion> {

    /**
     * Blocking, and filtered only on accepted, so promotions with active=0 are included here.
     */
    @Query("SELECT * FROM Promotion WHERE   accepted=:accepted")
    fun getAllPromotionsActiveBD(accepted: Boolean) : List<Promotion>

    /**
     * Flowable of accepted promotions only, with no active filter.
     */
    @Query("SELECT * FROM Promotion WHERE accepted=1")
    fun getAllPromotionsDB() : Flowable<List<Promotion>>

    /**
     * Filters on the product's own active flag; the parent promotion's accepted flag is not
     * checked.
     */
    @Query("SELECT * FROM PromotionProduct WHERE active=1")
    fun getAllPromotionsProductsBD() : Flowable<List<PromotionProduct>>

    @Query("SELECT * FROM PromotionProductGroup WHERE active=1")
    fun getAllPromotionsProductGroupDB() : Flowable<List<PromotionProductGroup>>

    /**
     * The Boolean binds as 1 or 0, so passing true gives the same rows as
     * getAllPromotionsProductGroupDB.
     */
    @Query("SELECT * FROM PromotionProductGroup WHERE active=:actives")
    fun getAllPromotionsActiveGroups(actives: Boolean) : Flowable<List<PromotionProductGroup>>

    /**
     * If no row matches, this Flowable emits nothing rather than null. Use getPromotionsByIdOrNull
     * when a missing promotion must be detected.
     */
    @Query("SELECT * FROM Promotion WHERE promotionId = :id LIMIT 1")
    fun getPromotionsById(id: Int): Flowable<Promotion>

    /**
     * Blocking counterpart of getPromotionsById that returns null when no promotion has this id;
     * like the other blocking queries, Room rejects it on the main thread unless the database
     * allows main-thread queries.
     */
    @Query("SELECT * FROM Promotion WHERE promotionId = :id LIMIT 1")
    fun getPromotionsByIdOrNull(id: Int): Promotion?

    @Query("SELECT * FROM PromotionProductGroup WHERE promotionId = :id LIMIT 1")
    fun getPromotionsGroupById(id: Int): Single<PromotionProductGroup>

    /**
     * Returns every product row of the promotion, active or not; an unknown id gives an empty
     * list.
     */
    @Query("SELECT * FROM PromotionProduct WHERE promotionId = :id")
    fun getPromotionsProductById(id: Int): Flowable<List<PromotionProduct>>

    /**
     * Exact SKU match, at most one row, and null when no competence row has that SKU.
     */
    @Query("SELECT * FROM PromotionProductCompetence WHERE sku = :skuCompetence LIMIT 1")
    fun getPromotionsIdByProductCompetence(skuCompetence: String): PromotionProductCompetence?

    @Query("SELECT * FROM Promotion WHERE accepted=:accepted and active=1 and (upper(name)  LIKE :findStr OR upper (description) LIKE :findStr)")
    fun getAllPromotionsByQuery(findStr: String, accepted :Boolean): List<Promotion>

    /**
     * REPLACE deletes the conflicting row and inserts the new one whole, so the stored accepted
     * and active values are overwritten by whatever the incoming object carries.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun savePromotions(data: List<Promotion>)

    /**
     * Same replace-on-conflict rule as savePromotions, applied to product rows.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun savePromotionsProduct(data: List<PromotionProduct>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun savePromotionsProductGroup(data: List<PromotionProductGroup>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun savePromotionsProductCompetence(data: List<PromotionProductCompetence>)


    /**
     * Unfiltered counterpart of getAllPromotionsProductsBD, including inactive products.
     */
    @Query("SELECT * FROM PromotionProduct")
    fun getAllPromotionProducts() : Flowable<List<PromotionProduct>>

    @Query("SELECT * FROM PromotionProductGroup")
    fun getAllPromotionsGroups(): Flowable<List<PromotionProductGroup>>

    /**
     * The join matches groups by promotionId, and the WHERE clause then keeps only the group whose
     * groupProductId equals the product's, so each product gets its own group's amount. Only
     * accepted promotions count, and the product's active flag is not checked. For skus ["A"], if
     * A belongs to two accepted promotions, two rows are emitted.
     */
    @Query("SELECT PromotionProduct.id AS id, PromotionProduct.relatedProductId AS relatedProductId, PromotionProduct.groupProductId AS groupProductId, PromotionProduct.productId AS productId, " +
            "PromotionProduct.promotionId AS promotionId, PromotionProduct.productName AS productName, PromotionProduct.sku AS sku, PromotionProduct.checked AS checked, " +
            "Promotion.accepted AS accepted, PromotionProduct.active AS active, PromotionProduct.createdAt AS createdAt, PromotionProduct.updatedAt AS updatedAt, Promotion.maxPromotion AS maxPromotion, Promotion.acumPromotion AS acumPromotion, Promotion.priceSale AS priceSale, Promotion.promotionTypeId AS promotionTypeId, Promotion.image AS image, " +
            "PromotionProductGroup.amount AS amount FROM PromotionProduct " +
            "INNER JOIN Promotion ON PromotionProduct.promotionId = Promotion.promotionId INNER JOIN PromotionProductGroup ON PromotionProduct.promotionId = PromotionProductGroup.promotionId " +
            "where Promotion.accepted = 1 AND PromotionProductGroup.groupProductId = PromotionProduct.groupProductId AND PromotionProduct.sku IN(:skus) ")
    /**
     * Each array element binds as one value of the IN list.
     */
    fun getListPromotionProductSales(skus: Array<String>): Flowable<List<PromotionProductSales>>

    /**
     * Same projection for a single SKU, but it filters on Promotion.active rather than
     * Promotion.accepted.
     */
    @Query("SELECT PromotionProduct.id AS id, PromotionProduct.relatedProductId AS relatedProductId, PromotionProduct.groupProductId AS groupProductId, PromotionProduct.productId AS productId, " +
            "PromotionProduct.promotionId AS promotionId, PromotionProduct.productName AS productName, PromotionProduct.sku AS sku, PromotionProduct.checked AS checked, " +
            "Promotion.accepted AS accepted, PromotionProduct.active AS active, PromotionProduct.createdAt AS createdAt, PromotionProduct.updatedAt AS updatedAt, Promotion.maxPromotion AS maxPromotion, Promotion.acumPromotion AS acumPromotion, Promotion.priceSale AS priceSale, Promotion.promotionTypeId AS promotionTypeId, Promotion.image AS image, " +
            "PromotionProductGroup.amount AS amount FROM PromotionProduct " +
            "INNER JOIN Promotion ON PromotionProduct.promotionId = Promotion.promotionId INNER JOIN PromotionProductGroup ON PromotionProduct.promotionId = PromotionProductGroup.promotionId " +
            "WHERE PromotionProduct.sku = :skuVal AND PromotionProductGroup.groupProductId = PromotionProduct.groupProductId AND Promotion.active = 1")
    /**
     * Room's Single fails with EmptyResultSetException when nothing matches; when several rows
     * match, only the first is delivered.
     */
    fun getPromotionProductSalesDao(skuVal: String): Single<PromotionProductSales>

    /**
     * Writes the accepted column, not active, despite the parameter name.
     */
    @Query("UPDATE Promotion SET accepted = :actives WHERE promotionId = :id")
    fun updateActivePromotion(id: Int, actives: Boolean)

    /**
     * Makes the promotion pass the active=1 filters of getAllPromotionsByQuery and
     * getPromotionProductSalesDao.
     */
    @Query("UPDATE Promotion SET active = 1 WHERE promotionId = :id") //   1= mostrar  0= ocultar
    fun updateShowPromotionPos(id: Int)

    /**
     * Removes every row but keeps the table; the other drop methods must be called separately to
     * clear products, groups and competence rows.
     */
    @Query("DELETE FROM Promotion")
    fun dropTablePromotions()

    @Query("DELETE FROM PromotionProductGroup")
    fun dropTablePromotionsProductsGroup()

    @Query("DELETE FROM PromotionProduct")
    fun dropTablePromotionsProducts()

    @Query("DELETE FROM PromotionProductCompetence")
    fun dropTablePromotionsProductsCompetence()


}
