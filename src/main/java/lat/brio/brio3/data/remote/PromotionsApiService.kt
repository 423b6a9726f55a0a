/*
 * Reads and updates a store's promotions. Each path starts with a slash, so Retrofit resolves it
 * from the host root and drops any path segments of the base URL.
 */
package lat.brio.brio3.data.remote

import io.reactivex.Observable
import lat.brio.brio3.data.local.promotion.CountPromotionRequest
import lat.brio.brio3.data.remote.promotions.PromotionResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path

interface PromotionsApiService {

    @GET("/promotions/api/stores/{storeId}/promotions")
    fun getallPromotions(@Path("storeId") storeId: Int): Observable<List<PromotionResponse>>

    /**
     * The body is a single String passed through the configured converter, and the call emits a
     * list of promotions.
     */
    @PATCH("/promotions/api/stores/{storeId}/promotion/{promotionId}")
    fun updateStatusPromotions(@Path("storeId") storeId: Int, @Path("promotionId") promotionId: Int, @Body field: String
    ): Observable<List<PromotionResponse>>

    @PATCH("/promotions/api/stores/{storeId}/promotions")
    fun setCountPromotionsApply(@Path("storeId") storeId: Int,@Body params: List<CountPromotionRequest.PromotionsApply>
    ): Observable<List<PromotionResponse>>

}
