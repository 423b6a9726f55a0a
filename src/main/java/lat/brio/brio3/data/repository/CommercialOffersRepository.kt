/*
 * Fetches one kit type by id from CommercialOfferApi as an Observable, handing any error to
 * ErrorHandling configured for BrioApiError, which supplies the stream that continues.
 */
package lat.brio.brio3.data.repository

import io.reactivex.Observable
import lat.brio.brio3.data.local.commercialoffers.KitType
import lat.brio.brio3.data.remote.BrioApiError
import lat.brio.brio3.data.remote.CommercialOfferApi
import lat.brio.core.data.local.remote.ErrorHandling
import javax.inject.Inject

class CommercialOffersRepository @Inject constructor(
        private val commercialOfferApi: CommercialOfferApi
) {

    fun getKitById(id: Int): Observable<KitType> =
            commercialOfferApi.getKitTypeById(id)
                    .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

}
