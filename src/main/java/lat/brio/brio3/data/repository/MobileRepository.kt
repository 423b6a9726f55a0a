/*
 * Fetches banners, service types and service companies from MobileApiService, with the last two
 * chosen by an integer type passed through unchanged. Each Observable gets ErrorHandling built
 * with BrioApiError as its onErrorResumeNext fallback. Separately, it reads the stored Trade from
 * TradeDao.
 */
package lat.brio.brio3.data.repository

import io.reactivex.Observable
import lat.brio.brio3.data.local.banner.BannerModel
import lat.brio.brio3.data.local.room.TradeDao
import lat.brio.brio3.data.local.service.BrioServiceType
import lat.brio.brio3.data.local.service.ServiceCompany
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.remote.BrioApiError
import lat.brio.brio3.data.remote.MobileApiService
import lat.brio.core.data.local.remote.ErrorHandling
import javax.inject.Inject

class MobileRepository @Inject constructor(
    private val mobileApiService: MobileApiService,
    private val tradeDao: TradeDao
) {

    fun getBannersListForMobile(): Observable<List<BannerModel>> {
        return mobileApiService.getMobileBanners()
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    fun getServiceTypeForMobile(type: Int): Observable<List<BrioServiceType>> {
        return mobileApiService.getServiceTypesMobile(type)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    fun getServiceCompanyForMobile(type: Int): Observable<List<ServiceCompany>> {
        return mobileApiService.getServiceCompaniesMobile(type)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    /**
     * Runs the DAO read directly on the calling thread, unlike the Observable methods above, and
     * returns null when no Trade is available.
     */
    fun readTrade(): Trade? {
        return tradeDao.read()
    }
}
