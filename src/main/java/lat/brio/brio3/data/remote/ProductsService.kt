/*
 * Retrofit endpoints for product inventory, catalog lookups, per-commerce suppliers and product
 * images. Methods returning Observable make their request when subscribed, while the catalog
 * lists, image calls and getProduct return Retrofit Call objects that the caller must execute or
 * enqueue. Inventory routes carry the store id in the path and supplier routes carry it as a
 * storeId query; overloads that share one path differ only in the query and body they send.
 */
package lat.brio.brio3.data.remote

import io.reactivex.Observable
import java.io.Serializable
import java.util.HashMap
import lat.brio.brio3.data.local.catalog.Brand
import lat.brio.brio3.data.local.catalog.Category
import lat.brio.brio3.data.local.catalog.Family
import lat.brio.brio3.data.local.catalog.MeasureUnit
import lat.brio.brio3.data.local.catalog.Presentation
import lat.brio.brio3.data.local.catalog.Supplier
import lat.brio.brio3.data.local.chargeinventory.ChargeInventoryDetail
import lat.brio.brio3.data.local.product.ProductEntity
import lat.brio.brio3.data.local.product.UploadProductImageResult
import lat.brio.brio3.module.suppliers.model.SupplierOrder
import lat.brio.brio3.module.suppliers.model.SuppliersModel
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ProductsService {
    /**
     * The CONNECT_TIMEOUT, READ_TIMEOUT and WRITE_TIMEOUT values (5, 480, 10) are attached as
     * ordinary request headers; nothing in this interface itself turns them into client timeouts.
     */
    @Headers("CONNECT_TIMEOUT:5", "READ_TIMEOUT:480", "WRITE_TIMEOUT:10")
    @GET("api/inventories/store/{storeId}/products")
    fun fetchProductsByInventory(
        @Path("storeId") storeId: Int,
        @QueryMap(encoded = true) queries: Map<String, Int>,
        @Query("allowPaging") allowPaging: Boolean
    ): Observable<List<ProductEntity>>

    /**
     * Map keys and values are inserted as already encoded, so the caller must escape any reserved
     * characters.
     */
    @GET("api/products")
    fun getProducts(@QueryMap(encoded = true) queries: Map<String, Int>): Observable<List<ProductEntity>>

    /**
     * AllowPaging=false is fixed in the relative URL, so every call requests the whole list in one
     * response.
     */
    @GET("api/categories?AllowPaging=false")
    fun getCategories(): Call<List<Category>>

    @GET("api/families?AllowPaging=false")
    fun getFamilies(): Call<List<Family>>

    @GET("api/suppliers?AllowPaging=false")
    fun getSuppliers(): Call<List<Supplier>>

    @GET("api/measure-units?AllowPaging=false")
    fun getMeasureUnits(): Call<List<MeasureUnit>>

    @GET("api/presentations?AllowPaging=false")
    fun getPresentations(): Call<List<Presentation>>

    @GET("api/brands?AllowPaging=false")
    fun getBrands(): Call<List<Brand>>

    /**
     * The mobile variants mirror the catalog calls above on paths with a mobile suffix and take no
     * arguments.
     */
    @GET("api/categoriesmobile?AllowPaging=false")
    fun getCategoriesMobile(): Call<List<Category>>

    @GET("api/familiesmobile?AllowPaging=false")
    fun getFamiliesMobile(): Call<List<Family>>

    /**
     * Its URL carries no AllowPaging parameter, unlike the other mobile catalog calls.
     */
    @GET("api/suppliersmobile")
    fun getSuppliersMobile(): Call<List<Supplier>>

    @GET("api/measure-unitsmobile?AllowPaging=false")
    fun getMeasureUnitsMobile(): Call<List<MeasureUnit>>

    @GET("api/presentationsmobile?AllowPaging=false")
    fun getPresentationsMobile(): Call<List<Presentation>>

    @GET("api/brandsmobile?AllowPaging=false")
    fun getBrandsMobile(): Call<List<Brand>>

    /**
     * Same headers as fetchProductsByInventory, but there is no store id argument, so the request
     * names a store only if the query map holds one.
     */
    @Headers("CONNECT_TIMEOUT:5", "READ_TIMEOUT:480", "WRITE_TIMEOUT:10")
    @GET("api/inventoriesmobile/products")
    fun fetchProductsByInventoryMobile(
        @QueryMap(encoded = true) queries: Map<String, Int>,
        @Query("allowPaging") allowPaging: Boolean
    ): Observable<List<ProductEntity>>

    /**
     * The last path segment names the field being changed, e.g. store 3, product 10, field "price"
     * gives .../store/3/products/10/price, and the map body carries the new values.
     */
    @PATCH("api/inventories/store/{storeId}/products/{productId}/{updateFieldToModify}")
    fun updateProduct(
        @Path("storeId") storeId: Int,
        @Path("productId") productId: Int,
        @Path("updateFieldToModify") field: String,
        @Body params: HashMap<String, Any>
    ): Observable<ProductEntity>

    /**
     * Overload on the same path that sends a whole ProductEntity body plus an isSale query flag
     * and emits an untyped reply.
     */
    @PATCH("api/inventories/store/{storeId}/products/{productId}/{updateFieldToModify}")
    fun updateProduct(
        @Path("storeId") storeId: Int,
        @Path("productId") productId: Int,
        @Path("updateFieldToModify") field: String,
        @Query("isSale") isSale: Boolean,
        @Body productData: ProductEntity
    ): Observable<Any>

    /**
     * storeId is appended after the fixed query, so store 7 yields
     * ?AllowPaging=false&active=true&storeId=7.
     */
    @GET("api/supplierspercomerce/?AllowPaging=false&active=true")
    fun getSupplierList(
        @Query("storeId") storeId: Int
    ):Observable<List<SuppliersModel>>

    @POST("api/supplierspercomerce/")
    fun addNewSupplier(
        @Body params: HashMap<String, Serializable?>,
        @Query("storeId") storeId: Int
    ): Observable<SuppliersModel>

    @PATCH("api/supplierspercomerce/")
    fun editSupplier(
        @Body params: HashMap<String, Serializable?>,
        @Query("storeId") storeId: Int
    ): Observable<SuppliersModel>

    @POST("api/SupplierOrderReceive")
    fun requestSupplierOrder(
        @Query("storeId") storeId: Int,
        @Body supplierOrder: SupplierOrder?
    ): Observable<SuppliersModel>

    /**
     * The supplier is named by both supplierId and supplierPerCommerceId along with the store, and
     * the reply is decoded as a Boolean.
     */
    @DELETE("api/supplierspercomerce/")
    fun deleteSupplier(
        @Query("storeId") storeId: Int,
        @Query("supplierId") supplierId: Int,
        @Query("supplierPerCommerceId") supplierPerCommerceId: Int
    ): Observable<Boolean>

    @Multipart
    @POST("api/supplierspercomerce/upload-image/")
    fun uploadSuppliersImage(@Part imageFile: MultipartBody.Part, @Query("storeId") storeId: Int): Call<String>

    @POST("api/products-per-commerce")
    fun createProductByCommerce(@Body product: ProductEntity): Observable<ProductEntity>

    @GET("api/products-per-commerce/{id}")
    fun getProduct(@Path("id") productId: Int): Call<ProductEntity>

    @Multipart
    @POST("api/products-per-commerce/{id}/upload-image")
    fun uploadProductImage(@Path("id") productId: Int, @Part file: MultipartBody.Part): Call<UploadProductImageResult>

    /**
     * Emits the same result type as the upload, so one handler can cover both.
     */
    @DELETE("api/products-per-commerce/{id}/image")
    fun deleteProductImage(@Path("id") productId: Int): Call<UploadProductImageResult>

    @GET("api/inventory-bulk/{id}")
    fun getInventoryLogBulkById(@Path("id") idInventoryLog: Int): Observable<ChargeInventoryDetail>

}
