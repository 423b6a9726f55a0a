/*
 * Declares the Retrofit HTTP calls for the order workflow: categories, presentations, products and
 * promotions; creating, checking, editing, rating and cancelling orders; delivery scheduling,
 * PINs, stock checks, loyalty, surveys, payments and delivery reasons. Each method returns an
 * RxJava Observable that sends its request when subscribed. Many reads take an encoded QueryMap
 * built by the caller, so those parameter names are set at the call site. The OrderHVARSession
 * type read from getOrderHVAR is also the request body for the check-order, creation, edit,
 * received and recalculation calls.
 */
package lat.brio.hvarcore.data.remote

import io.reactivex.Observable

import kotlin.jvm.JvmSuppressWildcards

import lat.brio.hvarcore.data.local.hvar.CategoriesHVARSession
import lat.brio.hvarcore.data.local.hvar.HVARCategoriesComments
import lat.brio.hvarcore.data.local.hvar.HVARHistorical
import lat.brio.hvarcore.data.local.hvar.OrderDetailsSession
import lat.brio.hvarcore.data.local.hvar.OrderHVARSession
import lat.brio.hvarcore.data.local.hvar.OrderPendingModel
import lat.brio.hvarcore.data.local.hvar.PresentationsHVARSession
import lat.brio.hvarcore.data.local.hvar.PromotionTypeHVAR
import lat.brio.hvarcore.data.local.hvar.ReasonsChange
import lat.brio.hvarcore.data.local.hvar.ReasonsConfirmHVAR
import lat.brio.hvarcore.model.AvailableListModel
import lat.brio.hvarcore.model.ConfirmOrderResponseModel
import lat.brio.hvarcore.model.CreateHVARModel
import lat.brio.hvarcore.model.HVARLoyaltyFounding
import lat.brio.hvarcore.model.OrderPaymentModel
import lat.brio.hvarcore.model.ProductHVARModel
import lat.brio.hvarcore.model.PromotionHVARModel
import lat.brio.hvarcore.model.PromotionPageModel
import lat.brio.hvarcore.model.StockAvailability

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Suppresses Kotlin's declaration-site wildcards, so parameter types such as
 * List<AvailableListModel> and Map<String, Any> reach Retrofit without ? extends.
 */
@JvmSuppressWildcards
interface OrderHVARService {

  @GET("api/CategoryHVAR/categories")
  fun getCategoriesHVAR(): Observable<List<CategoriesHVARSession>>

  /**
   * With encoded = true, keys and values are placed in the URL as given, without percent-encoding,
   * so callers must encode reserved characters. Each value is added through its toString(), e.g.
   * mapOf("a" to 2) adds a=2.
   */
  @GET("api/CategoryHVAR/v2/list/")
  fun getPagedCategories(@QueryMap(encoded = true) query: Map<String, Any>): Observable<List<CategoriesHVARSession>>

  /**
   * The v2.1 paged call wraps its results in PromotionPageModel, while the v2 call below returns a
   * bare product list.
   */
  @GET("api/ProductHVAR/v2.1/promotions/")
  fun getProductsPromotionsPaged(@QueryMap(encoded = true) query: Map<String, Any>): Observable<PromotionPageModel>

  @GET("api/ProductHVAR/v2/promotions/")
  fun getProductsPromotions(@QueryMap(encoded = true) query: Map<String, Any>): Observable<List<ProductHVARModel>>

  @GET("api/PresentationHVAR")
  fun getPresentationHVAR(): Observable<List<PresentationsHVARSession>>

  @GET("api/ProductHVAR/v2/products-catalog/")
  fun getProductsHVAR(@QueryMap(encoded = true) query: Map<String, Any>): Observable<List<ProductHVARModel>>

  /**
   * Search results come back as category sessions, not as a product list.
   */
  @GET("api/ProductHVAR/v2/search/")
  fun findProductsBySearchCriteria(@QueryMap(encoded = true) query: Map<String, Any>): Observable<List<CategoriesHVARSession>>

  @GET("api/ProductHVAR/v2/unforgivable/")
  fun getUnforgivableProducts(@QueryMap(encoded = true) query: Map<String, Any>): Observable<List<ProductHVARModel>>

  @GET("api/PromotionType")
  fun getPromotionTypeHVAR(): Observable<List<PromotionTypeHVAR>>

  /**
   * Posts the session to check-order with an option number as a query parameter and reads a
   * structured response. saveOptionHvarReschedule posts to a check-order path too, but takes its
   * query from a map and reads a Boolean.
   */
  @POST("api/OrderHVAR/check-order")
  fun confirmOrderFromConfirm(@Query("orderCheckedOption") orderCheckedOption: Int,@Body params: OrderHVARSession): Observable<ConfirmOrderResponseModel>

  @POST("api/OrderHVAR/v2/")
  fun confirmOrderHVAR(@Body params: OrderHVARSession): Observable<CreateHVARModel>

  @PATCH("api/OrderHVAR/v2/active")
  fun editOrder(@Body order: OrderHVARSession): Observable<CreateHVARModel>

  /**
   * Changes order status through query parameters alone. There is no request body.
   */
  @PATCH("api/OrderHVAR/v2")
  fun updateOrderHVARStatus(@QueryMap(encoded = true) query: Map<String, Any>): Observable<Boolean>

  @GET("api/OrderHVAR/v2/order-suggested-expired/")
  fun getOrderHvarSuggestedExpired(@QueryMap(encoded = true) query: Map<String, Any>): Observable<Boolean>

  @GET("api/OrderHVAR/v2/order-suggested/")
  fun getOrderHVAR(@QueryMap(encoded = true) query: Map<String, Any>): Observable<OrderHVARSession>

  @GET("api/OrderHVAR/v2/order-detail/")
  fun getOrderHVARDetail(@QueryMap(encoded = true) query: Map<String, Any>): Observable<List<OrderDetailsSession>>

  @GET("api/OrderHVAR/order-history")
  fun getOrderHVARHistory(@QueryMap(encoded = true) query: Map<String, Any>): Observable<List<HVARHistorical>>

  /**
   * ResponseBody results are raw and unconverted. Subscribers must read or close them so the
   * connection is released.
   */
  @PATCH("api/storeproperties/{storeId}/order-count")
  fun editOrderCount(@Path("storeId") storeId: Int): Observable<ResponseBody>

  @GET("api/orderhvar/email-pin")
  fun getEmailPin(@Query("storeId") storeId: Int): Observable<ResponseBody>

  @PATCH("api/orderHVAR/score-delivery")
  fun setRateOrder(@Query("orderHVARId") orderId: Int, @Query("score") score: Int): Observable<Boolean>

  @PATCH("api/OrderHVAR/active")
  fun cancelOrder(@Query("id") orderHVARId: Int): Observable<Boolean>

  @GET("api/OrderHVAR/pending-schedule-delivery/{commerceId}")
  fun getOrdersPending(@Path("commerceId") commerceId: Int, @Query("dateDelivery") deliveryDate: String): Observable<List<OrderHVARSession>>

  @GET("api/OrderHVAR/pending-order-store/{commerceId}")
  fun getHistoryPending(@Path("commerceId") commerceId: Int): Observable<List<OrderHVARSession>>

  @GET("api/orderhvar/store-pin")
  fun getStorePin(@Query("storeId") storeId: Int): Observable<ResponseBody>

  /**
   * This and confirmDateOrderBit hit the same schedule endpoint. The Bit variant only adds
   * showCapacityError, sent as true or false.
   */
  @GET("api/OrderHVAR/available-schedule-delivery/{commerceId}")
  fun confirmDateOrder(@Path("commerceId") commerceId: Int, @Query("dateDelivery") deliveryDate: String): Observable<OrderPendingModel>

  @GET("api/OrderHVAR/available-schedule-delivery/{commerceId}")
  fun confirmDateOrderBit(@Path("commerceId") commerceId: Int, @Query("dateDelivery") deliveryDate: String, @Query("showCapacityError") showCapacityError: Boolean): Observable<OrderPendingModel>

  @POST("api/orderhvar/order-pin")
  fun postGeneratePin(@QueryMap(encoded = true) query: Map<String, Any>): Observable<Int>

  @POST("api/orderhvar/stock-available/{commerceId}")
  fun verifyAvailability(
    @Path("commerceId") commerceId: Int,
    @Body listAvailability: List<AvailableListModel>,
    @Query("orderHVARId") orderHVARId: Int? = 0
  ): Observable<List<AvailableListModel>>

  /**
   * Product ids travel in an lstproducts request header rather than in the query, as one string
   * whose format the caller sets.
   */
  @GET("api/orderhvar/stock-available/{storeId}")
  fun getStockAvailability(@Path("storeId") storeId: Int, @Header("lstproducts") productIds: String): Observable<List<StockAvailability>>

  @GET("api/PromotionHVAR/promotions-list")
  fun getPromotionsListHVAR(@QueryMap(encoded = true) query: Map<String, Any>): Observable<List<PromotionHVARModel>>

  @GET("api/reasons")
  fun getReasons(): Observable<List<ReasonsChange>>

  @GET("api/reasonsdeliveryorder")
  fun getReasonsDeliveryOrderHVAR(): Observable<List<ReasonsDelivery>>

  @POST("api/orderhvar/order-delivery-sucess")
  fun postOrderDeliverySucess(@QueryMap(encoded = true) query: Map<String, Any>): Observable<Any>

  /**
   * deliveryDate is sent verbatim, so its format is set by the caller.
   */
  @GET("api/Delivery/DeliveryDetail/{id}")
  fun getDeliveryDetail(@Path("id") userID: Int, @Query("deliveryDate") deliveryDate: String): Observable<DeliveryDay>

  @POST("api/orderhvar/check-order")
  fun saveOptionHvarReschedule(
    @QueryMap(encoded = true) query: Map<String, Int>,
    @Body deliveryDate: OrderHVARSession
  ): Observable<Boolean>

  @GET("api/coveragesProvider/validateByZipCode")
  fun validateByZipCode(@QueryMap(encoded = true) query: Map<String, Any>): Observable<Boolean>

  @POST("api/OrderHVAR/v2/order-recd/")
  fun confirmOrderHVARReceived(@Body params: OrderHVARSession): Observable<Int>

  @PATCH("api/delivery/settle-route")
  fun setsettleRoute(
    @Query("id") deliveryId: Int,
    @Query("userid") userid: Int
  ): Observable<Any>

  /**
   * Takes a prebuilt RequestBody, so the caller chooses both its content and its media type.
   */
  @PATCH("api/deliveryorder/cancel-reason")
  fun cancelOrderHvar(@Body params: RequestBody): Observable<Any>

  @GET("api/orders/{orderId}/bonus")
  fun getLoyaltyFounding(@Path("orderId") orderId: Int): Observable<HVARLoyaltyFounding>

  /**
   * totalAmount is formatted by Double.toString, e.g. 150.0 is sent as totalamount=150.0.
   */
  @GET("api/loyalty/loyalty-amount")
  fun loyaltyAmount(@Query("storeId") storeId: Int, @Query("totalamount") totalAmount: Double): Observable<ResponseBody>

  @POST("api/OrderHVAR/v2/order-delivery-recalculation")
  fun recalculationOrderHVAR(@Body params: OrderHVARSession): Observable<RecalculationResponse>

  @GET("api/SurveyOrderHVAR/actives")
  fun getSurveyOrderHVAR(): Observable<List<HVARCategoriesComments>>

  /**
   * The map is serialized by the configured converter, so its keys become the body's field names.
   */
  @PUT("api/OrderHVAR/order-survey/{id}")
  fun saveCommentsOrder(@Path("id") id: Int, @Body params: Map<String, Any>): Observable<Boolean>

  @POST("api/OrderPayment")
  fun saveOrderPayment(@Body params: OrderPaymentModel): Observable<ResponseBody>

  @GET("api/orderhvar/order-confirmation-options/{orderHVARId}")
  fun getReasonsConfirm(@Path("orderHVARId") orderHVARId: Int): Observable<List<ReasonsConfirmHVAR>>

  @GET("api/orderhvar/black-list/{userId}")
  fun getIssues(@Path("userId") userId: Int): Observable<List<OrderHVARSession>>

  @Multipart
  @PATCH("api/deliveryorder/{deliveryOrderId}/upload-reason")
  fun uploadReasonImage(
    @Path("deliveryOrderId") deliveryOrderId: Int,
    @Part body: MultipartBody.Part?
  ): Observable<Any>
}
