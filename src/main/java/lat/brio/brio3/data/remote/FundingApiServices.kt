/*
 * Retrofit endpoints for store funding cards and a store's e-bonus wallet configuration. Card
 * create and update send loose maps as JSON bodies, while the card listing sends its filters as
 * query parameters.
 */
package lat.brio.brio3.data.remote

import io.reactivex.Observable

import kotlin.jvm.JvmSuppressWildcards

import lat.brio.brio3.data.local.funding.EbonusConfigurationResponse
import lat.brio.brio3.data.local.funding.StoreFundingCardsResponse

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

/**
 * Without this annotation Kotlin would declare generic parameters such as
 * List<WalletConfiguration> with Java wildcards, and Retrofit could not pick a converter for those
 * types.
 */
@JvmSuppressWildcards
interface FundingApiServices {

    /**
     * The map is serialized as the JSON body, so its keys must match the field names the server
     * expects.
     */
    @POST("api/storefundingcard")
    fun createCardAutoFondeo(
        @Body body: HashMap<String, Any?>
    ): Observable<StoreFundingCardsResponse>

    @PATCH("api/storefundingcard/{id}")
    fun updateCardAutoFondeo(
        @Path("id") id: Int, @Body body: HashMap<String, Any?>
    ): Observable<StoreFundingCardsResponse>

    /**
     * Despite its name, this map becomes query parameters. Retrofit sends each value's toString
     * and rejects null keys or values.
     */
    @GET("api/storefundingcard")
    fun getStoreFundingCards(
        @QueryMap body: HashMap<String, Any>
    ): Observable<List<StoreFundingCardsResponse>>

    /**
     * The path ends in /active, so this call deletes that resource of the card.
     */
    @DELETE("api/storefundingcard/{id}/active")
    fun deleteFundingCards(
        @Path("id") id: Int
    ): Observable<ResponseBody>

    @GET("api/stores/{storeId}/ebonus-configuration")
    fun getWalletConceptList(
        @Path("storeId") storeId: Int
    ): Observable<EbonusConfigurationResponse>

    /**
     * Sends the full configuration list as the body and expects a JSON boolean back.
     */
    @PATCH("api/stores/{storeId}/ebonus-configuration")
    fun saveWalletConceptList(
        @Path("storeId") storeId: Int, @Body data: List<EbonusConfigurationResponse.WalletConfiguration>
    ): Observable<Boolean>
}
