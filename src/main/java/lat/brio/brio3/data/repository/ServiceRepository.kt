/*
 * Wraps the remote service endpoints, plus one local trade read, for a single screen layer. Every
 * remote call routes its error through onErrorResumeNext with an ErrorHandling built for
 * BrioApiError, so subscribers get the stream ErrorHandling returns instead of the raw failure.
 * getWithDrawCash is the only method that chains two calls: the service type's default company id
 * drives a second cost request. readTrade is the only synchronous method and reads from the local
 * trade table.
 */
package lat.brio.brio3.data.repository

import io.reactivex.Observable
import lat.brio.brio3.data.local.room.TradeDao
import lat.brio.brio3.data.local.service.FavoriteServiceUpdate
import lat.brio.brio3.data.local.service.InsuranceCard
import lat.brio.brio3.data.local.service.ServiceCompany
import lat.brio.brio3.data.local.service.ServiceCompanyCost
import lat.brio.brio3.data.local.service.ServiceCompanyFavoriteResponse
import lat.brio.brio3.data.local.service.SonectRequestCode
import lat.brio.brio3.data.local.service.SonectResponseCode
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.remote.ApiRest
import lat.brio.brio3.data.remote.BrioApiError
import lat.brio.brio3.data.remote.ServiceAPI
import lat.brio.brio3.data.remote.fondeo.AfiliatesPaynet
import lat.brio.core.data.local.remote.ErrorHandling
import javax.inject.Inject

/**
 * service serves most requests; apiRest is used only for the funding amount, and tradeDao only for
 * readTrade.
 */
class ServiceRepository @Inject constructor(
        private val service: ServiceAPI,
        private val tradeDao: TradeDao,
        private val apiRest: ApiRest) {

    /**
     * Like the other remote methods, nothing is sent until the returned Observable is subscribed.
     */
    fun getServiceCompanies(storeId: Int, typeId: Int): Observable<List<ServiceCompany>> =
        service.getServiceCompanies(storeId, typeId)
                .onErrorResumeNext (ErrorHandling(BrioApiError::class.java))

    fun getServicesTypeList(storeId: Int, serviceType: Int): Observable<List<ServiceCompany>> =
        service.getServicesTypeList(storeId, serviceType)
                .onErrorResumeNext (ErrorHandling(BrioApiError::class.java))

    fun getAmountByCodeSonect(requestCode: SonectRequestCode): Observable<SonectResponseCode> =
        service.getAmountByCodeSonect(requestCode)
                .onErrorResumeNext (ErrorHandling(BrioApiError::class.java))

    fun getServiceCompaniesCost(idCompany: Int, idStore: Int): Observable<List<ServiceCompanyCost>> =
        service.getServiceCompaniesCost(idCompany, idStore)
                .onErrorResumeNext (ErrorHandling(BrioApiError::class.java))

    /**
     * Fetches the service type for the given type first, then requests costs for its
     * defaultBrioServiceCompanyId at storeId; for example, type 3 with default company 12 yields
     * the costs of company 12 in that store.
     */
    fun getWithDrawCash(storeId: Int, type: Int): Observable<List<ServiceCompanyCost>> =
        service.getServiceTypes(type)
                .flatMap {
                        // The inner handler covers failures of the cost request; the outer one
                        // covers the type lookup and anything else in the chain.
                        service.getServiceCompaniesCost(it.defaultBrioServiceCompanyId, storeId)
                                .onErrorResumeNext (ErrorHandling(BrioApiError::class.java))
                }.onErrorResumeNext (ErrorHandling(BrioApiError::class.java))

    fun getAmountInFunding(storeId: Int): Observable<Trade> =
        apiRest.getAmountInFunding(storeId)
                .onErrorResumeNext (ErrorHandling(BrioApiError::class.java))

    fun verifyInsuranceCard(storeId: Int, card: String): Observable<InsuranceCard> =
        service.verifyLifeInsuranceCard(storeId, card)
                .onErrorResumeNext (ErrorHandling(BrioApiError::class.java))

    fun getServiceDetail(serviceId: Int): Observable<ServiceCompanyCost> =
        service.getBrioService(serviceId)
                .onErrorResumeNext (ErrorHandling(BrioApiError::class.java))

    /**
     * Reads the local trade synchronously, so it should be called off the main thread if the DAO
     * requires that.
     */
    fun readTrade(): Trade? = tradeDao.read()

    fun getAfiliatesPaynet(): Observable<List<AfiliatesPaynet>> =
        service.getAfiliatesPaynet()
                .onErrorResumeNext (ErrorHandling(BrioApiError::class.java))

    /**
     * Declared nullable even though the expression itself always yields an Observable.
     */
    fun getAllFavoriteServices(storeId: Int): Observable<ServiceCompanyFavoriteResponse>? =
        service.getAllFavoriteServices(storeId)
                .onErrorResumeNext (ErrorHandling(BrioApiError::class.java))

    fun getFavoriteServiceById(storeId: Int, serviceId: Int): Observable<ServiceCompanyFavoriteResponse>? =
        service.getFavoriteServiceById(storeId, serviceId)
            .onErrorResumeNext (ErrorHandling(BrioApiError::class.java))

    /**
     * params is passed through as-is, so its keys must be the ones the endpoint expects.
     */
    fun postFavoriteServices(params: Map<String, Any>): Observable<FavoriteServiceUpdate>? =
        service.postFavoriteServices(params)
                .onErrorResumeNext (ErrorHandling(BrioApiError::class.java))

    /**
     * Same error handling as the other calls; favoriteServiceId selects the record to update.
     */
    fun patchFavoriteServices(favoriteServiceId: Int, params: Map<String, Any>): Observable<FavoriteServiceUpdate> =
        service.patchFavoriteServices(favoriteServiceId, params)
                .onErrorResumeNext (ErrorHandling(BrioApiError::class.java))

    fun deleteFavoriteServices(favoriteServiceId: Int): Observable<Boolean> =
        service.deleteFavoriteService(favoriteServiceId)
                .onErrorResumeNext (ErrorHandling(BrioApiError::class.java))

}
