/*
 * Promotion data moves between a local DAO and a remote promotions API, and the stored trade
 * supplies the store id. Every save method drops its table before inserting, so each save replaces
 * that table's whole contents. Remote calls return RxJava Observables. Local reads return either
 * Flowables or plain lists. setCountPromotionsApply2 chains the two sides: it sends counts to the
 * API and then overwrites the local promotions with the response.
 */
package lat.brio.brio3.data.repository

import io.reactivex.Flowable
import io.reactivex.Observable
import javax.inject.Inject
import lat.brio.brio3.data.local.promotion.CountPromotionRequest
import lat.brio.brio3.data.local.promotion.Promotion
import lat.brio.brio3.data.local.promotion.PromotionProduct
import lat.brio.brio3.data.local.promotion.PromotionProductGroup
import lat.brio.brio3.data.local.promotion.PromotionProductSales
import lat.brio.brio3.data.local.room.PromotionsDao
import lat.brio.brio3.data.local.room.TradeDao
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.remote.BrioApiError
import lat.brio.brio3.data.remote.PromotionsApiService
import lat.brio.brio3.data.remote.promotions.PromotionProductCompetence
import lat.brio.brio3.data.remote.promotions.PromotionResponse
import lat.brio.core.data.local.remote.ErrorHandling
import lat.brio.core.ext.observeOnIO
import lat.brio.core.utils.runOnWorkerThread
import timber.log.Timber

class PromotionsRepository  @Inject
constructor(private val tradeDao: TradeDao,
            private val promotionDao: PromotionsDao,
            private val promotionsApiService: PromotionsApiService
){

    // This status is sent by updateStatusPromotions, so every remote status change made here marks
    // the promotion as accepted.
    private val ACCEPTED = "accepted"

    fun readTrade() = tradeDao.read()

    // Yields 0 when no trade can be read, so callers get an int even before any trade is stored.
    fun getStoreId() = readTrade()?.storeId ?: 0

    fun dropTablePromotions() = promotionDao.dropTablePromotions()

    fun savePromotions(data: List<Promotion>){
        // Dropping first makes this a full replacement: promotions missing from data are gone
        // afterwards, and an empty list leaves the table empty.
        dropTablePromotions()
        promotionDao.savePromotions(data)
    }

    fun updateStatusPromotions(storeId: Int, promotionId: Int)
            : Observable<List<PromotionResponse>>{
        // This only updates the remote side; the local accepted flag changes separately through
        // updateStatusPromotionsDB.
        return promotionsApiService.updateStatusPromotions(storeId, promotionId, ACCEPTED)
    }

    fun updateStatusPromotionsDB(promotionId: Int, accepted: Boolean) =
        promotionDao.updateActivePromotion(promotionId, accepted)



    fun setCountPromotionsApply(storeId: Int, params: CountPromotionRequest):
            Observable<List<PromotionResponse>> {
        // Only the promotions list inside params reaches the API; the rest of the request object
        // is not sent.
        return promotionsApiService.setCountPromotionsApply(storeId, params.promotions)
    }

    // Subscribes by itself and returns Unit, so callers cannot see completion or failure; a
    // failure is only logged.
    fun setCountPromotionsApply2(storeId: Int, params: CountPromotionRequest){
        setCountPromotionsApply(storeId, params)
            .observeOnIO({
                // A null response is skipped and leaves the stored promotions untouched.
                it?.run {
                    val promotions = mutableListOf<Promotion>()
                    // map is used only for its side effect, collecting each response's promotion
                    // in response order.
                    map { promotions.add(it.promotion) }
                    // Replaces the table with the returned promotions; a response of three items
                    // leaves exactly those three stored.
                    savePromotions(promotions)
                }
            }, { Timber.e(it, "Count promotions apply failed") })

    }


    fun updateShowPromotionPos(id: Int) = promotionDao.updateShowPromotionPos(id)

    fun getAllPromotionsDB(): Flowable<List<Promotion>> {
        return promotionDao.getAllPromotionsDB()
    }

    // Returns a plain list rather than a stream, so the result reflects the table only at call
    // time.
    fun getAllPromotionsActiveDB(accepted: Boolean)
            : List<Promotion> {
        return promotionDao.getAllPromotionsActiveBD(accepted)
    }

    fun getAllPromotionProductGroupDB(): Flowable<List<PromotionProductGroup>> {
        return promotionDao.getAllPromotionsProductGroupDB()
    }

    fun getAllPromotionsProductsBD(): Flowable<List<PromotionProduct>> {
        return promotionDao.getAllPromotionsProductsBD()
    }

    fun getPromotionsById(id: Int): Flowable<Promotion>{
        return promotionDao.getPromotionsById(id)
    }

    fun getPromotionsByIdOrNull(id: Int): Promotion? {
        return promotionDao.getPromotionsByIdOrNull(id)
    }

    fun getPromotionsIdByProductCompetence(skuCompetence: String): PromotionProductCompetence?{
        return promotionDao.getPromotionsIdByProductCompetence(skuCompetence)
    }

    fun getAllPromotionsByQuery(query:String,  actives : Boolean)
            : List<Promotion> {
        return promotionDao.getAllPromotionsByQuery(query, actives)
    }

    fun dropTablePromotionsProducts() = promotionDao.dropTablePromotionsProducts()

    fun savePromotionsProduct(data: List<PromotionProduct>) {
        dropTablePromotionsProducts()
        promotionDao.savePromotionsProduct(data)
    }

    fun savePromotionsProductGroup(data: List<PromotionProductGroup>) {
        Timber.d("Saving DaoPromotions Group...$data")
        promotionDao.dropTablePromotionsProductsGroup()
        promotionDao.savePromotionsProductGroup(data)
    }

    // Unlike the other save methods, the drop and save are wrapped in runOnWorkerThread rather
    // than run directly on the caller's thread.
    fun savePromotionsProductCompetence(data: List<PromotionProductCompetence>) =
        runOnWorkerThread {
            Timber.d("\n Saving Dao Promotions product comptence...$data")
            promotionDao.dropTablePromotionsProductsCompetence()
            promotionDao.savePromotionsProductCompetence(data)
        }

    // Turns the DAO stream into an Observable and logs each emission before passing it on.
    fun getPromotionProductSales(query: String): Observable<PromotionProductSales> {
        return promotionDao.getPromotionProductSalesDao(query)
            .toObservable()
            .doOnNext { Timber.d("Dispatching $it products from DB 2...") }
    }

    // On failure, the stream continues with whatever ErrorHandling, built for BrioApiError,
    // supplies in place of the raw error.
    fun getAllPromotions(storeId: Int): Observable<List<PromotionResponse>> {
        return promotionsApiService.getallPromotions(storeId)
                .onErrorResumeNext(
                        ErrorHandling(BrioApiError::class.java)
                )
    }

}
