/*
 * Serves HVAR order data by combining local DAO reads and writes with remote calls to
 * OrderHVARService and ApiRest. Every remote method returns the service Observable with its errors
 * routed through ErrorHandling configured for BrioApiError. Local reads run directly on the
 * calling thread, while transaction and configuration writes are wrapped in runOnWorkerThread. The
 * transaction and configuration rows held by OrderHVARTransactionDao are the state shared between
 * the write methods and getHVARTransaction and getHvarConfiguration.
 */
package lat.brio.brio3.data.repository

import io.reactivex.Maybe
import io.reactivex.Observable
import javax.inject.Inject
import lat.brio.brio3.data.local.hvar.HVARCommerceInformation
import lat.brio.brio3.data.local.hvar.HVARStoreProperties
import lat.brio.brio3.data.local.hvar.OrderHVARTransaction
import lat.brio.brio3.data.local.room.IdentityDao
import lat.brio.brio3.data.local.room.OrderHVARTransactionDao
import lat.brio.brio3.data.local.room.TradeDao
import lat.brio.brio3.data.local.user.Identity
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.remote.ApiRest
import lat.brio.brio3.data.remote.BrioApiError
import lat.brio.core.data.local.remote.ErrorHandling
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.hvarcore.data.local.hvar.CategoriesHVARSession
import lat.brio.hvarcore.data.local.hvar.HVARCategoriesComments
import lat.brio.hvarcore.data.local.hvar.HVARHistorical
import lat.brio.hvarcore.data.local.hvar.OrderDetailsSession
import lat.brio.hvarcore.data.local.hvar.OrderHVARSession
import lat.brio.hvarcore.data.local.hvar.OrderPendingModel
import lat.brio.hvarcore.data.local.hvar.PresentationsHVARSession
import lat.brio.hvarcore.data.local.hvar.PromotionTypeHVAR
import lat.brio.hvarcore.data.remote.OrderHVARService
import lat.brio.hvarcore.model.AvailableListModel
import lat.brio.hvarcore.model.ConfirmOrderResponseModel
import lat.brio.hvarcore.model.CreateHVARModel
import lat.brio.hvarcore.model.HVARLoyaltyFounding
import lat.brio.hvarcore.model.ProductHVARModel
import lat.brio.hvarcore.model.PromotionHVARModel
import okhttp3.ResponseBody

/**
 * Holds no state of its own beyond the injected DAOs and remote sources, so every result comes
 * either from the database or from a fresh network call.
 */
class OrderHVARRepository @Inject constructor(
    private val tradeDao: TradeDao,
    private val identityDao: IdentityDao,
    private val orderHvarService: OrderHVARService,
    private val orderHVARTransactionDao: OrderHVARTransactionDao,
    private val apiRest: ApiRest
) {

    /**
     * These plain reads call the DAO synchronously on whatever thread invokes them, unlike the
     * writes further down that go through runOnWorkerThread.
     */
    fun readTrade(): Trade? = tradeDao.read()

    fun readIdentity(): Identity? = identityDao.read()

    fun readHVARTransaction(): OrderHVARTransaction? = orderHVARTransactionDao.read()

    /**
     * The result is a nullable Boolean, so callers must treat null as a separate case from false.
     */
    fun getActiveHvar(): Boolean? = orderHVARTransactionDao.getActiveHvar()

    /**
     * Each remote method below uses the same onErrorResumeNext step, so error translation into
     * BrioApiError form is defined once in ErrorHandling rather than per call.
     */
    fun getCurrentOrderHVARSessionData(requestParams: Map<String, Any>): Observable<OrderHVARSession> =
        orderHvarService.getOrderHVAR(requestParams)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    fun getCurrentProductHVARSessionData(requestParams: Map<String, Any>): Observable<List<ProductHVARModel>> =
        orderHvarService.getProductsHVAR(requestParams)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    fun getCurrentPromotionHVARSessionData(requestParams: Map<String, Any>): Observable<List<PromotionHVARModel>> =
        orderHvarService.getPromotionsListHVAR(requestParams)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    fun getCategoriesHVARSessionData(): Observable<List<CategoriesHVARSession>> =
        orderHvarService.getCategoriesHVAR()
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    fun getCategoriesHVARPagination(requestParams: Map<String, Any>): Observable<List<CategoriesHVARSession>> =
        orderHvarService.getPagedCategories(requestParams)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    fun getPromotionsHVARPagination(requestParams: Map<String, Any>): Observable<List<ProductHVARModel>> =
        orderHvarService.getProductsPromotions(requestParams)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    fun getSearchProducts(requestParams: Map<String, Any>): Observable<List<CategoriesHVARSession>> =
        orderHvarService.findProductsBySearchCriteria(requestParams)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    @Deprecated("Will be removed soon")
    fun getSearchPromotions(requestParams: Map<String, Any>): Observable<List<CategoriesHVARSession>> = Observable.empty()

    fun getPresentationHVARSessionData(): Observable<List<PresentationsHVARSession>> =
        orderHvarService.getPresentationHVAR()
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    fun getPromotionTypeHVARSessionData(): Observable<List<PromotionTypeHVAR>> =
        orderHvarService.getPromotionTypeHVAR()
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    /**
     * Returns a CreateHVARModel, while confirmOrderHVARReceived sends the same body type to a
     * different endpoint and gets back an Int.
     */
    fun confirmOrderHVAR(body : OrderHVARSession): Observable<CreateHVARModel> =
        orderHvarService.confirmOrderHVAR(body)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    fun confirmOrderHVARReceived(body: OrderHVARSession): Observable<Int> =
        orderHvarService.confirmOrderHVARReceived(body)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    /**
     * The insert or update runs inside runOnWorkerThread and the method returns Unit, so the
     * caller gets no result or error signal from the write.
     */
    fun updateOrderHVARTransaction(orderHVARTransaction : OrderHVARTransaction){
        runOnWorkerThread { orderHVARTransactionDao.insertOrUpdateOrderHVAR(orderHVARTransaction) }
    }

    /**
     * The status is written through the DAO's own updateStatus query rather than by rewriting the
     * whole transaction row.
     */
    fun updateHVARTransactionStatus(status : Int){
        runOnWorkerThread { orderHVARTransactionDao.updateStatus(status) }
    }

    fun updateOrderHVARStatus(requestParams: Map<String, Any>): Observable<Boolean> =
        orderHvarService.updateOrderHVARStatus(requestParams)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    fun getOrderHVARDetail(requestParams: Map<String, Any>): Observable<List<OrderDetailsSession>> =
        orderHvarService.getOrderHVARDetail(requestParams)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    fun getHistoricalService(requestParams: Map<String, Any>): Observable<List<HVARHistorical>> =
            orderHvarService.getOrderHVARHistory(requestParams)
                    .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    /**
     * The table is dropped before the save inside one worker block, so the two steps run in that
     * order and the stored configuration is only the one passed in here.
     */
    fun saveConfiguration(configs: HVARStoreProperties){
        lat.brio.core.utils.runOnWorkerThread {
            orderHVARTransactionDao.dropTableConfiguration()
            orderHVARTransactionDao.saveHvarConfiguration(configs)
        }
    }

    /**
     * fromCallable defers the DAO read until subscription, and in RxJava 2 a null return from the
     * callable reaches subscribers as a NullPointerException error; unlike the remote calls, there
     * is no ErrorHandling step here.
     */
    fun getHvarConfiguration(): Observable<HVARStoreProperties> = Observable.fromCallable { orderHVARTransactionDao.getHvarConfiguration() }

    /**
     * Maybe.fromCallable treats a null result as an empty completion, onErrorComplete turns any
     * failure into completion too, and toObservable therefore yields either one transaction or
     * nothing, never an error.
     */
    fun getHVARTransaction() = Maybe.fromCallable {
        var hvarTransaction = orderHVARTransactionDao.getHVARTransaction()

        // create a default transaction when none is stored yet
        if (hvarTransaction == null) {
            // The row is read back instead of returning this local object, so the emitted value is
            // what the DAO returns; if that read is still null, the Maybe completes empty.
            val transaction = OrderHVARTransaction(1, 0, 0, "", "", 0)
            orderHVARTransactionDao.insertOrUpdateOrderHVAR(transaction)
            hvarTransaction = orderHVARTransactionDao.getHVARTransaction()
        }

        hvarTransaction
    }
            .onErrorComplete()
            .toObservable()

    /**
     * Takes no parameters, so the same survey request is sent on every call.
     */
    fun getSurveyOrderHVAR(): Observable<List<HVARCategoriesComments>> = orderHvarService.getSurveyOrderHVAR()
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    fun saveOrderSurvey(id: Int, params: Map<String, Any>): Observable<Boolean> = orderHvarService.saveCommentsOrder(id, params)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    fun getOrderHvarSuggestedExpired(requestParams: Map<String, Any>): Observable<Boolean> = orderHvarService
            .getOrderHvarSuggestedExpired(requestParams)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    /**
     * Returns the raw OkHttp ResponseBody unparsed, so the caller must read and close it.
     */
    fun getLoyaltyAmount(storeId: Int, totalAmount: Double): Observable<ResponseBody> = orderHvarService.loyaltyAmount(storeId, totalAmount)
        .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    fun setRateOrder(orderHVARId: Int, rate: Int): Observable<Boolean> = orderHvarService.setRateOrder(orderHVARId, rate)
        .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    fun validateZipCode(requestParams: Map<String, Any>): Observable<Boolean> = orderHvarService
        .validateByZipCode(requestParams)
        .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    fun getAvailableSheduleDelivery(storeId: Int, deliveryDay: String): Observable<OrderPendingModel> =
        orderHvarService.confirmDateOrder(storeId, deliveryDay)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    /**
     * Sends the whole session through the service's editOrder call and gets back the same
     * CreateHVARModel type as confirmOrderHVAR.
     */
    fun setActiveOrderToEdit(orderHVAR: OrderHVARSession): Observable<CreateHVARModel> = orderHvarService.editOrder(orderHVAR)
        .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    fun getLoyaltyFounding(orderHVARId: Int): Observable<HVARLoyaltyFounding> = orderHvarService.getLoyaltyFounding(orderHVARId)
        .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    /**
     * This and the next method go through ApiRest rather than OrderHVARService, yet use the same
     * error routing.
     */
    fun getCommerceConfigurationHvar(storeId: Int): Observable<HVARStoreProperties> = apiRest.getCommerceConfigurationHvar(storeId)
        .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    /**
     * Keyed by commerceId rather than storeId, and returns HVARCommerceInformation instead of
     * HVARStoreProperties.
     */
    fun getCommerceConfigurationHvarNewOrder(commerceId: Int): Observable<HVARCommerceInformation> = apiRest.getCommerceConfigurationHvarNewOrder(commerceId)
        .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))


    /**
     * Like getLoyaltyAmount, the response is a raw ResponseBody that the caller must parse and
     * close.
     */
    fun countDownEditOrders(storeId: Int): Observable<ResponseBody> = orderHvarService.editOrderCount(storeId)
        .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    /**
     * The product list is sent with the storeId and a list of the same model type comes back, so
     * callers map availability back onto the items they sent.
     */
    fun checkAvailability(
        storeId: Int,
        products: List<AvailableListModel>
    ): Observable<List<AvailableListModel>> =
        orderHvarService.verifyAvailability(storeId, products)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    /**
     * Fetches pending history for the store through getHistoryPending and emits it as a list of
     * sessions.
     */
    fun getHVAROrderList(storeId: Int): Observable<List<OrderHVARSession>> =
        orderHvarService.getHistoryPending(storeId)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    /**
     * The chosen option number is sent together with the full session, and the reply is a
     * ConfirmOrderResponseModel rather than the CreateHVARModel used by the other confirm calls.
     */
    fun saveOptionHvarReschedule(
        orderCheckedOption: Int,
        orderHVARSession: OrderHVARSession
    ): Observable<ConfirmOrderResponseModel> =
        orderHvarService.confirmOrderFromConfirm(orderCheckedOption, orderHVARSession)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
}
