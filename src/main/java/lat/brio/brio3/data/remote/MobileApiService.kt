/*
 * Retrofit endpoints for mobile banners and service data, each emitting its decoded list through
 * an RxJava Observable; companies are filtered by a type id placed in the path, while service
 * types take their filter as a serviceType query parameter.
 */
package lat.brio.brio3.data.remote

import io.reactivex.Observable
import lat.brio.brio3.data.local.banner.BannerModel
import lat.brio.brio3.data.local.service.BrioServiceType
import lat.brio.brio3.data.local.service.ServiceCompany
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface MobileApiService {
    @GET("api/BannerMobile/segment/banners")
    fun getMobileBanners(): Observable<List<BannerModel>>

    @GET("api/BrioMobileServiceCompany/type/{typeId}")
    fun getServiceCompaniesMobile(
        @Path("typeId") typeId: Int
    ): Observable<List<ServiceCompany>>

    @GET("api/BrioMobileServiceType/List")
    fun getServiceTypesMobile(
        @Query("serviceType") serviceType: Int
    ): Observable<List<BrioServiceType>>
}
