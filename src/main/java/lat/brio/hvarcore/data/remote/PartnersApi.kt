/*
 * Declares Retrofit calls for store data: reading a store's information, reading it through the
 * order-count endpoint, PATCHing a store's hvar entry with no body, and registering a new partner.
 * Each returns an Observable that sends its request on subscription.
 */
package lat.brio.hvarcore.data.remote

import io.reactivex.Observable

import kotlin.jvm.JvmSuppressWildcards

import lat.brio.hvarcore.model.CommerceInformationModel
import lat.brio.hvarcore.model.NewPartnerModel

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

@JvmSuppressWildcards
interface PartnersApi {

  @GET("stores/StoreHVAR/{commerceId}")
  fun getCommerceHVAR(@Path("commerceId") commerceId: Int): Observable<CommerceInformationModel>

  @GET("stores/storesHVAR/{storeId}/order-count")
  fun validateHVAREdit(@Path("storeId") storeId: Int): Observable<CommerceInformationModel>

  @PATCH("stores/hvar/{storeId}")
  fun saveHVARCommerce(@Path("storeId") storeId: Int): Observable<ResponseBody>

  /**
   * The new-partner body is serialized by the converter, and the created store comes back as
   * CommerceInformationModel.
   */
  @POST("mobilepartners/partner-hvar")
  fun saveCommerce(@Body commerceInformationModel: NewPartnerModel): Observable<CommerceInformationModel>


}
