/*
 * Supplies store funding data: the stored Trade from TradeDao, read on the calling thread, plus
 * Observables for FundingApiServices calls. Those calls list, create, update and delete store
 * funding cards, and read or save wallet concept configuration. Each remote call passes its
 * arguments through unchanged and only routes errors through ErrorHandling built for BrioApiError.
 * Nothing here is cached or persisted locally.
 */
package lat.brio.brio3.data.repository

import io.reactivex.Observable
import javax.inject.Inject
import lat.brio.brio3.data.local.funding.EbonusConfigurationResponse
import lat.brio.brio3.data.local.funding.StoreFundingCardsResponse
import lat.brio.brio3.data.local.room.TradeDao
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.remote.BrioApiError
import lat.brio.brio3.data.remote.FundingApiServices
import lat.brio.core.data.local.remote.ErrorHandling
import okhttp3.ResponseBody

class AutoFondeoRepository @Inject constructor (
    private val apiRest : FundingApiServices,
    private val tradeDao: TradeDao
) {
    /**
     * The DAO result, including null, is returned directly rather than wrapped in an Observable
     * like the remote calls.
     */
    fun readStore(): Trade? {
        return tradeDao.read()
    }

    fun getStoreFundingCards(requestParams: HashMap<String, Any>): Observable<List<StoreFundingCardsResponse>> {
        return apiRest.getStoreFundingCards(requestParams).onErrorResumeNext(
            ErrorHandling(
            BrioApiError::class.java)
        )
    }

    fun deleteFundingCards(cardId: Int): Observable<ResponseBody> {
        return apiRest.deleteFundingCards(cardId).onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    fun createCardAutoFondeo(body: HashMap<String, Any?>): Observable<StoreFundingCardsResponse> {
        return apiRest.createCardAutoFondeo(body).onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    fun updateCardAutoFondeo(cardId: Int, body: HashMap<String, Any?>): Observable<StoreFundingCardsResponse> {
        return apiRest.updateCardAutoFondeo(cardId, body).onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    fun getWalletConceptList(storeId: Int): Observable<EbonusConfigurationResponse> {
        return apiRest.getWalletConceptList(storeId).onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    /**
     * The whole list is sent for storeId, and the Boolean result is passed through as returned.
     */
    fun saveWalletConceptList(storeId: Int, data: List<EbonusConfigurationResponse.WalletConfiguration>): Observable<Boolean> {
        return apiRest.saveWalletConceptList(storeId, data).onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }
}
