/*
 * Keeps the local Room product store and the remote product service in step for one store's
 * inventory. Local edits (favorite, visibility, prices, stock, minimum stock) run on a worker
 * thread through ProductDao, re-read the row with getSingleProduct and post it into a fresh
 * MediatorLiveData. The matching updateCloud* methods each build a one-field "inventory" map and
 * send it through ProductsService.updateProduct. Catalog lists (brands, categories, families,
 * measure units, presentations, suppliers) are fetched as LiveData and merged by
 * synchronizeProductCatalogs, whose observers share one counter. Product lists come back as RxJava
 * Observables, and most remote calls pass their errors to ErrorHandling built for BrioApiError.
 */
package lat.brio.brio3.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.LivePagedListBuilder
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.microsoft.appcenter.analytics.Analytics
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.io.File
import java.io.Serializable
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import lat.brio.brio3.App
import lat.brio.brio3.data.local.catalog.Brand
import lat.brio.brio3.data.local.catalog.Category
import lat.brio.brio3.data.local.catalog.Family
import lat.brio.brio3.data.local.catalog.MeasureUnit
import lat.brio.brio3.data.local.catalog.Presentation
import lat.brio.brio3.data.local.catalog.Supplier
import lat.brio.brio3.data.local.inventory.InventoryProductDetail
import lat.brio.brio3.data.local.product.ProductAndCatalogs
import lat.brio.brio3.data.local.product.ProductEntity
import lat.brio.brio3.data.local.product.ProductSearchResult
import lat.brio.brio3.data.local.product.UploadProductImageResult
import lat.brio.brio3.data.local.room.CatalogsDao
import lat.brio.brio3.data.local.room.ProductDao
import lat.brio.brio3.data.local.room.TradeDao
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.remote.BrioApiError
import lat.brio.brio3.data.remote.ProductsService
import lat.brio.brio3.module.cashflow.utils.parseToDateZ
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.suppliers.model.SupplierOrder
import lat.brio.brio3.module.suppliers.model.SuppliersModel
import lat.brio.core.data.local.remote.ErrorHandling
import lat.brio.core.ext.observeOnIO
import lat.brio.core.ext.performForLiveData
import lat.brio.core.ext.performRequest
import lat.brio.core.utils.runOnWorkerThread
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import retrofit2.Call
import timber.log.Timber

/**
 * productDao, catalogsDao and service are internal rather than private. Code in the same module
 * that holds this repository can therefore use them, such as the observers handed `this` in
 * synchronizeProductCatalogs.
 */
class ProductsRepository @Inject constructor(
        private val tradeDao: TradeDao,
        internal val productDao: ProductDao,
        internal val catalogsDao: CatalogsDao,
        internal val service: ProductsService) {

    var bulkOnly = true
    private var catalogsCounter: Int = 0
    var measurementUnits: List<MeasureUnit> = emptyList()
    /**
     * Receives the positive catalog counts from updateSynchronizeProductsCatalog. It is set with
     * postValue, so callers off the main thread can update it.
     */
    val catalogEmitter = MutableLiveData<Int>()

    companion object {
        // Page size for the Room paged lists built in getVisibleProducts.
        private const val DATABASE_PAGE_SIZE = 20
        // Number of hours subtracted by getMaxRefreshTime.
        private const val FRESH_TIMEOUT_IN_HOURS = 12
        // Filter keys matched by getVisibleProducts; any other string goes to the name query
        // there.
        const val ALL_PRODUCTS_FILTER = "all"
        const val ALL_PRODUCTS_FILTER_BLUK = "bulk"
        const val FAVORITE_PRODUCTS_FILTER = "fav"
        const val START_BY_NUMBER_PRODUCTS_FILTER = "#"

        // Type codes for validateData. Each is paired with the default returned when the key is
        // missing or JSON null; the string default is a single space.
        internal const val TYPE_INT = 0
        private const val TYPE_INT_DEFAULT = 0

        internal const val TYPE_STRING = 1
        private const val TYPE_STRING_DEFAULT = " "

        internal const val TYPE_DOUBLE = 2
        private const val TYPE_DOUBLE_DEFAULT = 0.0

        internal const val TYPE_BOOLEAN = 3
        private const val TYPE_BOOLEAN_DEFAULT = true
    }

    /**
     * Sends the location and paging values as one query map. A failure is passed to ErrorHandling
     * built for BrioApiError instead of reaching the subscriber as is.
     */
    fun getProducts(pageNumber: Int, pageSize: Int, countryId: Int, stateId: Int, townId: Int, suburbId: Int): Observable<List<ProductEntity>> =
            service.getProducts(mapOf("townId" to townId, "stateId" to stateId, "pageSize" to pageSize, "suburbId" to suburbId, "countryId" to countryId, "pageNumber" to pageNumber))
                    .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    /**
     * Change favorite state of product
     */
    fun updateFavorites(sku: String, favorite: Boolean): LiveData<ProductAndCatalogs> {
        // The LiveData is returned empty and filled later by postValue from the worker thread.
        // Observers therefore get the re-read row only once the DAO write has finished.
        val result = MediatorLiveData<ProductAndCatalogs>()
        runOnWorkerThread {
            // The write comes first and the re-read second, so the posted value reflects the
            // stored flag rather than the argument.
            productDao.updateFavoriteState(sku, favorite)
            val updatedProduct = productDao.getSingleProduct(sku)
            // The !! throws when the product, its inventory details or the favorite flag is null,
            // and then nothing is posted.
            if (updatedProduct?.product?.inventoryDetails?.favorite!!)
                Timber.d("Product favorite update to ${!favorite}!")
            result.postValue(updatedProduct)
        }
        return result
    }

    /**
     * Add product to favorites
     */
    fun addToFavorites(sku: String): LiveData<ProductAndCatalogs> {
        // Same write-then-reread flow as updateFavorites, with the flag fixed to true.
        val result = MediatorLiveData<ProductAndCatalogs>()
        runOnWorkerThread {
            productDao.updateFavoriteState(sku, true)
            val updatedProduct = productDao.getSingleProduct(sku)
            // A missing product or null flag throws at the !! before anything is posted.
            if (updatedProduct?.product?.inventoryDetails?.favorite!!)
                Timber.d("Product added in favorite!")
            result.postValue(updatedProduct)
        }
        return result
    }

    /**
     * Remove product from favorites
     */
    fun removeFromFavorites(sku: String): LiveData<ProductAndCatalogs> {
        // Same flow with the flag fixed to false.
        val result = MediatorLiveData<ProductAndCatalogs>()
        runOnWorkerThread {
            productDao.updateFavoriteState(sku, false)
            val updatedProduct = productDao.getSingleProduct(sku)
            // The negation applies to the value after !!, so a null flag still throws before it is
            // negated.
            if (!updatedProduct?.product?.inventoryDetails?.favorite!!)
                Timber.d("Product removed from favorites!")
            result.postValue(updatedProduct)
        }
        return result
    }

    /**
     * Stores the local visibility of the product with the given [sku]
     */
    fun updateProductVisibility(sku: String, hide: Boolean) {
        // The DAO stores visibility, so hide=true writes visible=false. fromCallable defers the
        // write until the observable is subscribed, and observeOnIO receives it together with the
        // logging block.
        val observable = Observable.fromCallable { productDao.updateVisibilityStatus(sku, !hide) }
        observable.observeOnIO {
            Timber.d("Product visibility updated, hidden = $hide")
        }
    }

    /**
     * Unlike updateProductVisibility, the flag written is taken from the entity's own inventory
     * details, so the caller sets it on the entity first. A null inventoryDetails or visible
     * throws at the !!.
     */
    fun updateProductVisibilityAndGetUpdatedProduct(productItem: ProductEntity): LiveData<ProductAndCatalogs> {
        val result = MediatorLiveData<ProductAndCatalogs>()
        runOnWorkerThread {
            val repoResult =
                    productDao.updateVisibilityStatus(sku = productItem.sku, visible = productItem?.inventoryDetails?.visible!!)
            Timber.d("Updated visibility -> Repo result = $repoResult")
            var updatedProduct = productDao.getSingleProduct(productItem.sku)
            Timber.d("Updated visibility -> Repo get result = $updatedProduct")
            result.postValue(updatedProduct)
        }
        return result
    }

    /**
     * Emits each non-empty product list from queryAll. An empty table produces no emission rather
     * than an empty list, so a subscriber waiting for data keeps waiting.
     */
    fun getProductsFromDataBase(): Observable<List<ProductEntity>> =
            productDao.queryAll()
                    .filter { it.isNotEmpty() }
                    .toObservable()
                    .doOnNext {
                        Timber.d("Dispatching ${it.size} products from database...")
                    }

    /**
     * Spreads the list into the vararg saveAll. The write is deferred inside fromCallable and
     * handed to observeOnIO with a log block.
     */
    fun storeProductsInDataBase(products: List<ProductEntity>) {
        val observable = Observable.fromCallable { productDao.saveAll(*products.toTypedArray()) }
        observable.observeOnIO {
            Timber.d("Stored ${products.size} products in database")
        }
    }

    /**
     * Returns the moment FRESH_TIMEOUT_IN_HOURS (12) before currentDate. For example, 18:00 gives
     * 06:00 the same day and 08:00 gives 20:00 the day before, with Calendar handling the
     * rollover.
     */
    private fun getMaxRefreshTime(currentDate: Date): Date {
        val cal = Calendar.getInstance()
        cal.time = currentDate
        cal.add(Calendar.HOUR, -FRESH_TIMEOUT_IN_HOURS)
        return cal.time
    }

    /**
     * Converts the DAO result into an Observable of products with their catalogs and logs the size
     * of each emitted list.
     */
    fun queryByNameOrSku(query: String): Observable<List<ProductAndCatalogs>> =
            productDao.queryByNameOrSku(query).toObservable()
                    .doOnNext {
                        Timber.d("Dispatching ${it.size} products found by name or sku...")
                    }

    fun saveTrade(trade: Trade) = tradeDao.save(trade)

    fun readTrade(): Trade? = tradeDao.read()

    /**
     * Identity map over the DAO LiveData; findBySKU below does exactly the same.
     */
    fun fetchProductBySKU(sku: String): LiveData<ProductEntity> {
        return Transformations.map(productDao.findBySKU(sku)) { it }
    }

    fun findBySKU(sku: String): LiveData<ProductEntity> = Transformations.map(productDao.findBySKU(sku)) { it }

    /**
     * isStrict selects getBySKU, otherwise tryFindBySKU, and the lookup runs on subscription. If
     * it yields null, RxJava 2's fromCallable signals a NullPointerException instead of emitting,
     * so callers see a missing product as onError.
     */
    fun findProductBySKU(sku: String, isStrict: Boolean = false): Observable<ProductAndCatalogs> =
            Observable.fromCallable {
                val productResult: ProductAndCatalogs? =
                        if (isStrict) productDao.getBySKU(sku) else productDao.tryFindBySKU(sku)
                Timber.d("Barcode Product room $productResult")
                Timber.d("Strict $isStrict")

                productResult
            }

    fun getCachedProduct(sku: String): ProductEntity? {
        return productDao.query(sku)
    }

    fun getCachedProductById(id: Int, productType: String): ProductEntity? {
        return productDao.queryById(id, productType)
    }

    fun saveProduct(product: ProductEntity) {
        productDao.save(product)
    }

    /**
     * A null list is ignored; otherwise the list is passed to saveProducts unchanged.
     */
    fun updateProducts(products: List<ProductEntity>?) {
        products?.let { productDao.saveProducts(it) }
    }

    /**
     * Posts true once the upload call returns without throwing and false on any exception, which
     * is logged. The HTTP status of the response is not inspected.
     */
    fun createOrUpdateProductPicture(picture: File, product: Int): LiveData<Boolean> {
        val result = MediatorLiveData<Boolean>()
        return result.apply {
            runOnWorkerThread {
                try {
                    createOrUpdatePictureSync(picture, product)
                    result.postValue(true)
                } catch (e: Exception) {
                    Timber.e(e)
                    result.postValue(false)
                }
            }
        }
    }

    private fun createOrUpdatePictureSync(picture: File, product: Int) {
        val body = MultipartBody.Part.createFormData("imageFile", picture.name,
                RequestBody.create(MediaType.parse("image/*"), picture))

        service.uploadProductImage(product, body).execute()
    }

    /**
     * performRequest starts the delete. On success, the local picture is set to an empty string on
     * a worker thread and true is posted without waiting for that write. On failure, false is
     * posted and the local row is left unchanged.
     */
    fun deleteProductPicture(productId: Int, sku: String): LiveData<Boolean> {
        val result = MediatorLiveData<Boolean>()
        service.deleteProductImage(productId).performRequest({
            runOnWorkerThread { productDao.setPicture(sku, "") }
            result.postValue(true)
        }, {
            result.postValue(false)
        })
        return result
    }

    /**
     * Requests the same store inventory as getProductsAndInventory, but through ProductsService
     * with allowPaging=false and with error mapping through ErrorHandling.
     */
    fun getProductsAndInventorySlow(storeId: Int, pageNumber: Int, pageSize: Int, countryId: Int, stateId: Int, townId: Int, suburbId: Int): Observable<List<ProductEntity>> =
            service.fetchProductsByInventory(storeId, hashMapOf("pageNumber" to pageNumber, "pageSize" to pageSize, "countryId" to countryId, "stateId" to stateId, "townId" to townId, "suburbId" to suburbId), allowPaging = false)
                    .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))


    /**
     * Reads [key] from [obj] as the requested type, falling back to a default value
     * when the key is missing or null
     * */
    fun validateData(obj: JsonObject, key: String, returnType: Int): Any? {
        // For {"qty": null} with TYPE_INT this returns 0, and a missing key with TYPE_BOOLEAN
        // returns true. An unknown code such as 7 is read as a string. The result is Any?, so
        // callers cast it to the type they asked for.
        if (obj.get(key) != null) {

            // A key that is present but holds JSON null gets the same defaults as a missing key.
            if (obj.get(key).isJsonNull) {
                return when (returnType) {
                    TYPE_STRING -> TYPE_STRING_DEFAULT
                    TYPE_INT -> TYPE_INT_DEFAULT
                    TYPE_DOUBLE -> TYPE_DOUBLE_DEFAULT
                    TYPE_BOOLEAN -> TYPE_BOOLEAN_DEFAULT
                    else -> {
                        TYPE_STRING_DEFAULT
                    }
                }
            } else {
                // Values are read with Gson's as* accessors, which convert the element or throw
                // when it can't be read as that type.
                return when (returnType) {
                    TYPE_STRING -> obj.get(key).asString
                    TYPE_INT -> obj.get(key).asInt
                    TYPE_DOUBLE -> obj.get(key).asDouble
                    TYPE_BOOLEAN -> obj.get(key).asBoolean
                    else -> {
                        obj.get(key).asString
                    }
                }
            }
        } else {
            return when (returnType) {
                TYPE_STRING -> TYPE_STRING_DEFAULT
                TYPE_INT -> TYPE_INT_DEFAULT
                TYPE_DOUBLE -> TYPE_DOUBLE_DEFAULT
                TYPE_BOOLEAN -> TYPE_BOOLEAN_DEFAULT
                else -> {
                    TYPE_STRING_DEFAULT
                }
            }
        }
    }


    /**
     * Builds its own OkHttpClient with ten-minute connect, write and read timeouts (600000 ms
     * each). It fetches the whole store inventory in one unpaged request and parses the body with
     * Gson directly into ProductEntity.
     */
    fun getProductsAndInventory(storeId: Int, pageNumber: Int, pageSize: Int, countryId: Int, stateId: Int, townId: Int, suburbId: Int): Observable<List<ProductEntity>> {

        //Setup the time out on okhttp

        val client = OkHttpClient.Builder()
                .connectTimeout(600000, TimeUnit.MILLISECONDS)
                .writeTimeout(600000, TimeUnit.MILLISECONDS)
                .readTimeout(600000, TimeUnit.MILLISECONDS)
                .build()
        //List of the products
        val products = mutableListOf<ProductEntity>()

        //Build url

        val httpUrl: HttpUrl.Builder = HttpUrl
                .parse("https://api.shop.example/products/api/inventories/store/$storeId/products?" +
                        "countryId=$countryId&" +
                        "townId=$townId&" +
                        "stateId=$stateId&" +
                        "pageNumber=$pageNumber&" +
                        "pageSize=$pageSize&" +
                        "suburbId=$suburbId&" +
                        "allowPaging=false")!!.newBuilder()

        // The URL is fixed here, before subscription, so every subscription requests the same page
        // and location values.
        val url = httpUrl.build().toString()

        // The request runs inside subscribe, so it happens on whichever scheduler the caller
        // subscribes on, and again for each subscription.
        return Observable.create(object : ObservableOnSubscribe<List<ProductEntity>> {
            override fun subscribe(emitter: ObservableEmitter<List<ProductEntity>>) {
                try {
                    // use closes the response even when reading or parsing throws, and any
                    // exception becomes onError.
                    client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                        val body = response.body()?.string()
                        // A null body, or a body that Gson parses to null, adds nothing, so the
                        // emission is an empty list rather than an error.
                        if (body != null) {
                            Gson().fromJson(body, Array<ProductEntity>::class.java)?.let { products.addAll(it) }
                        }
                    }
                    emitter.onNext(products)
                    emitter.onComplete()
                } catch (e: Exception) {
                    emitter.onError(e)
                }
            }
        })
    }

    /***
     * Function to request the products for the demo account
     */
    fun getUserDemoProducts(pageNumber: Int, pageSize: Int): Observable<List<ProductEntity>> {
        //Params for request call
        return service.fetchProductsByInventoryMobile(hashMapOf("pageNumber" to pageNumber, "pageSize" to pageSize), allowPaging = true)
                .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))//Get the demo product of catalogo..
    }

    /**
     * Chooses a Room data source by filter key. all, fav and bulk map to their own queries, and
     * any other string, including "#", goes to queryStartByName.
     */
    fun getVisibleProducts(query: String): ProductSearchResult {
        val dataSource = when (query) {
            ALL_PRODUCTS_FILTER -> productDao.queryVisibleProducts()
            FAVORITE_PRODUCTS_FILTER -> productDao.queryFavoriteAndVisibleProducts()
            ALL_PRODUCTS_FILTER_BLUK -> productDao.queryVisibleBulkProducts()
            else -> productDao.queryStartByName(query)
        }
        // Rows are loaded in pages of DATABASE_PAGE_SIZE (20) as the list is read, and the
        // LiveData is wrapped in ProductSearchResult.
        val pagedListData = LivePagedListBuilder(dataSource, DATABASE_PAGE_SIZE).build()

        return ProductSearchResult(data = pagedListData)
    }

    /**
     * Stores the sale price of the product with the given [sku] locally
     */
    fun updateSalePriceToLocalStorage(sku: String, salePrice: Double) {
        // Fire-and-forget, with no result returned. Use updateProductSalePrice to get the re-read
        // row.
        runOnWorkerThread {
            productDao.updateSalePrice(sku, salePrice)
        }
    }

    /**
     * Synchronous read with no threading of its own, unlike getSingleProduct below.
     */
    fun getSingleProductFromLocalStorage(sku: String): ProductAndCatalogs? {
        return productDao.getSingleProduct(sku)
    }

    /**
     * Same write-then-reread pattern as the favorite methods; the DAO's return value is only
     * logged.
     */
    fun updateProductSalePrice(sku: String, salePrice: Double): LiveData<ProductAndCatalogs> {
        val result = MediatorLiveData<ProductAndCatalogs>()
        runOnWorkerThread {
            val repoResult = productDao.updateSalePrice(sku = sku, salePrice = salePrice)
            Timber.d("Updated Sale Price -> Repo result = $repoResult")
            var updatedProduct = productDao.getSingleProduct(sku)
            Timber.d("Updated Price -> Repo get result = $updatedProduct")

            result.postValue(updatedProduct)
        }
        return result
    }

    /**
     * Sends only inventory.salePrice, which is 0.0 when absent. A storeId of 0 is replaced in the
     * passed entity itself with the session store id, so the caller's object keeps the change, and
     * a null id is sent as 0. Of the updateCloud* methods, only this one calls saveAttempt.
     */
    fun updateCloudProductPrice(product: ProductEntity): Observable<ProductEntity> {
        val params = hashMapOf<String, Any>(
                "inventory" to hashMapOf("salePrice" to (product?.inventoryDetails?.salePrice ?: 0.0))
        )

        if (product?.storeId == 0) {
            product?.storeId = App.instance.session.storeId
        }
        // Runs after the storeId fix-up, although saveAttempt reads the session store id rather
        // than the entity's.
        saveAttempt(product)

        Timber.d("Updated Price -> Cloud Params $params")

        return service.updateProduct(
                product.storeId,
                product.id ?: 0,
                product.productType,
                params)
    }

    /**
     * Accepts a SKU string or a ProductEntity; anything else is tracked with an empty sku. The
     * event carries the session store id and the current time from parseToDateZ. A failure inside
     * Analytics.trackEvent is logged, not rethrown.
     */
    fun saveAttempt(product: Any) {
        val sku = when (product) {
            is String -> product
            is ProductEntity -> product.sku
            else -> ""
        }
        val properties = HashMap<String, String>()
        properties["storeId"] = App.instance.session.storeId.toString()
        properties["date"] = Date().parseToDateZ()
        properties["sku"] = sku
        try {
            Analytics.trackEvent("Update Product Attempt", properties)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Async counterpart of getSingleProductFromLocalStorage; it posts null when no row matches.
     */
    fun getSingleProduct(sku: String): LiveData<ProductAndCatalogs> {
        val result = MediatorLiveData<ProductAndCatalogs>()
        runOnWorkerThread {
            val singleProduct = productDao.getSingleProduct(sku)
            result.postValue(singleProduct)
        }
        return result
    }

    /**
     * Overwrites the purchase price, then re-reads and posts the row as in updateProductSalePrice.
     */
    fun updateProductPurchasePrice(sku: String, purchasePrice: Double): LiveData<ProductAndCatalogs> {
        val result = MediatorLiveData<ProductAndCatalogs>()
        runOnWorkerThread {
            val repoResult = productDao.updatePurchasePrice(sku = sku, purchasePrice = purchasePrice)
            Timber.d("Updated Purchase Price -> Repo result = $repoResult")
            var updatedProduct = productDao.getSingleProduct(sku)
            Timber.d("Updated Price -> Repo get result = $updatedProduct")

            result.postValue(updatedProduct)
        }
        return result
    }

    /**
     * Same as updateCloudProductPrice, but for inventory.purchasePrice and without the analytics
     * call.
     */
    fun updateCloudProductPurchasePrice(product: ProductEntity): Observable<ProductEntity> {
        val params = hashMapOf<String, Any>(
                "inventory" to hashMapOf("purchasePrice" to (product?.inventoryDetails?.purchasePrice
                        ?: 0.0))
        )

        if (product?.storeId == 0) {
            product?.storeId = App.instance.session.storeId
        }
        Timber.d("Updated Purchase Price -> Cloud Params $params")

        return service.updateProduct(
                product.storeId,
                product.id ?: 0,
                product.productType,
                params)
    }

    /**
     * Overwrites stock with the given value, whereas updateStockAndPurchasePrice adds to it.
     */
    fun updateProductStock(sku: String, stock: Double): LiveData<ProductAndCatalogs> {
        val result = MediatorLiveData<ProductAndCatalogs>()
        runOnWorkerThread {
            val repoResult = productDao.updateStock(sku = sku, stock = stock)
            Timber.d("Updated Stock -> Repo result = $repoResult")
            var updatedProduct = productDao.getSingleProduct(sku)
            Timber.d("Updated Stock -> Repo get result = $updatedProduct")

            result.postValue(updatedProduct)
        }
        return result
    }

    /**
     * Sends inventory.stock, which is 0.0 when absent; a storeId of 0 is replaced on the entity as
     * in the other cloud updates.
     */
    fun updateCloudProductStock(product: ProductEntity): Observable<ProductEntity> {
        val params = hashMapOf<String, Any>(
                "inventory" to hashMapOf("stock" to (product?.inventoryDetails?.stock ?: 0.0))
        )

        if (product?.storeId == 0) {
            product?.storeId = App.instance.session.storeId
        }

        Timber.d("Updated Stock -> Cloud Params $params")

        return service.updateProduct(
                product.storeId,
                product.id ?: 0,
                product.productType,
                params)
    }

    /**
     * stock is an increment: the stored stock is read first and the sum is written. For example,
     * stored 5.0 plus stock 3.0 writes 8.0, together with the new purchase and sale prices. A
     * missing product or null stored stock throws at the !! before anything is written.
     */
    fun updateStockAndPurchasePrice(sku: String, stock: Double, purchasePrice: Double, salePrice: Double): LiveData<ProductAndCatalogs> {
        val result = MediatorLiveData<ProductAndCatalogs>()
        runOnWorkerThread {
            val beforeUpdate = productDao.getSingleProduct(sku)

            val stockBeforeUpdate = stock + beforeUpdate?.product?.inventoryDetails?.stock!!
            Timber.d("beforeUpdate -> Repo get result = $beforeUpdate")
            val repoResult = productDao.updateStockAndPurchasePrice(sku = sku, stock = stockBeforeUpdate, purchasePrice = purchasePrice, salePrice = salePrice)
            Timber.d("Updated Stock -> Repo result = $repoResult")
            var updatedProduct = productDao.getSingleProduct(sku)
            Timber.d("Updated Stock -> Repo get result = $updatedProduct")

            result.postValue(updatedProduct)
        }
        return result
    }

    /**
     * Overwrites minStock, then re-reads and posts the row.
     */
    fun updateProductMinStock(sku: String, minStock: Double): LiveData<ProductAndCatalogs> {
        val result = MediatorLiveData<ProductAndCatalogs>()
        runOnWorkerThread {
            val repoResult = productDao.updateMinStock(sku = sku, minStock = minStock)
            Timber.d("Updated Min Stock -> Repo result = $repoResult")
            var updatedProduct = productDao.getSingleProduct(sku)
            Timber.d("Updated Min Stock -> Repo get result = $updatedProduct")

            result.postValue(updatedProduct)
        }
        return result
    }

    /**
     * Sends inventory.minStock, which is 0.0 when absent.
     */
    fun updateCloudProductMinStock(product: ProductEntity): Observable<ProductEntity> {
        val params = hashMapOf<String, Any>(
                "inventory" to hashMapOf("minStock" to (product?.inventoryDetails?.minStock ?: 0.0))
        )

        if (product?.storeId == 0) {
            product?.storeId = App.instance.session.storeId
        }
        Timber.d("Updated minStock -> Cloud Params $params")

        return service.updateProduct(
                product.storeId,
                product.id ?: 0,
                product.productType,
                params)
    }

    /**
     * Sends inventory.favorite, which is false when absent.
     */
    fun updateCloudProductFavorite(product: ProductEntity): Observable<ProductEntity> {
        val params = hashMapOf<String, Any>(
                "inventory" to hashMapOf("favorite" to (product?.inventoryDetails?.favorite ?: false))
        )

        if (product?.storeId == 0) {
            product?.storeId = App.instance.session.storeId
        }
        Timber.d("Updated Favorite -> Cloud Params $params")

        return service.updateProduct(
                product.storeId,
                product.id ?: 0,
                product.productType,
                params)
    }

    /**
     * A missing visibility flag is sent as false, the same value updateProductVisibility stores
     * for a hidden product.
     */
    fun updateCloudProductVisibility(product: ProductEntity): Observable<ProductEntity> {
        val isVisible = (product?.inventoryDetails?.visible ?: false)

        if (product?.storeId == 0) {
            product?.storeId = App.instance.session.storeId
        }

        val params = hashMapOf<String, Any>(
                "inventory" to hashMapOf("visible" to isVisible)
        )

        Timber.d("Updated Visibility -> Cloud Params $params")

        return service.updateProduct(
                product.storeId,
                product.id ?: 0,
                product.productType,
                params)
    }

    /**
     * Synchronous DAO write, unlike insertProduct, which moves to a worker thread.
     */
    fun updateProductPicture(sku: String, picture: String) {
        productDao.setPicture(sku, picture)
    }

    fun insertProduct(product: ProductEntity) {
        runOnWorkerThread {
            this.productDao.insertOrUpdate(product)
        }
    }

    fun createProductByCommerce(product: ProductEntity): Observable<ProductEntity> =
            service.createProductByCommerce(product)


    /**
     * Passes isSale and the full entity straight to the service. Unlike the updateCloud* methods,
     * it does no storeId fix-up and no error mapping.
     */
    fun updateProduct(storeId: Int, productId: Int, type: String, isSale: Boolean, productData: ProductEntity): Observable<Any> {
        return service.updateProduct(storeId, productId, type, isSale, productData)
    }

    /**
     * Returns the Retrofit Call unexecuted; the caller chooses between execute and enqueue.
     */
    fun uploadProductImage(id: Int, imageFile: MultipartBody.Part): Call<UploadProductImageResult> {
        return service.uploadProductImage(id, imageFile)
    }

    fun getProductInventoryDetailBySku(sku: String): LiveData<InventoryProductDetail> =
            Transformations.map(productDao.getProductInventoryDetailBySku(sku)) { it }

    fun deleteProduct(sku: String) {
        productDao.deleteProduct(sku)
    }

    fun setInventoryStock(sku: String, stock: Double) {
        productDao.updateInventoryStock(sku, stock)
    }

    /**
     * Returns 0 when no trade is stored, the same value the updateCloud* methods treat as an unset
     * store.
     */
    fun getStoreId(): Int = tradeDao.read()?.storeId ?: 0

    /**
     * Each catalog has a plain getter and a Mobile getter. performForLiveData turns the call into
     * the LiveData that synchronizeProductCatalogs adds as a source.
     */
    fun getSuppliers(): LiveData<List<Supplier>> = service.getSuppliers().performForLiveData()

    fun getSuppliersMobile(): LiveData<List<Supplier>> = service.getSuppliersMobile().performForLiveData()

    fun getFamilies(): LiveData<List<Family>> = service.getFamilies().performForLiveData()

    fun getFamiliesMobile(): LiveData<List<Family>> = service.getFamiliesMobile().performForLiveData()


    fun getMeasurementUnits_2(): LiveData<List<MeasureUnit>> = service.getMeasureUnits().performForLiveData()

    fun getMeasurementUnitsMobile(): LiveData<List<MeasureUnit>> = service.getMeasureUnitsMobile().performForLiveData()

    fun getCategories(): LiveData<List<Category>> = service.getCategories().performForLiveData()

    fun getCategoriesMobile(): LiveData<List<Category>> = service.getCategoriesMobile().performForLiveData()


    fun getBrands(): LiveData<List<Brand>> = service.getBrands().performForLiveData()

    fun getBrandsMobile(): LiveData<List<Brand>> = service.getBrandsMobile().performForLiveData()

    fun getPresentations(): LiveData<List<Presentation>> = service.getPresentations().performForLiveData()

    fun getPresentationsMobile(): LiveData<List<Presentation>> = service.getPresentationsMobile().performForLiveData()


    /**
     * Tablets never post, and a count of zero or less is ignored, so observers of catalogEmitter
     * only see positive counts.
     */
    fun updateSynchronizeProductsCatalog(count: Int) {
        if(AppPreferences.isTabletDevice) return
        if (count > 0) {
            catalogEmitter.postValue(count)
        }
    }

    /**
     * Registers six catalog sources on one MediatorLiveData, each with an observer that shares
     * catalogCounter and the completion check. A MediatorLiveData only observes its sources while
     * it has an active observer, so nothing is fetched until the caller observes the result.
     */
    fun synchronizeProductCatalogs(): MediatorLiveData<Boolean> {
        val result = MediatorLiveData<Boolean>()
        // A Ref.IntRef boxes the count so the observers share it.
        val catalogCounter = Ref.IntRef()
        catalogCounter.element = 0

        // This reduces to: not a tablet, and either not authenticated or without an account. A
        // phone with isAuthenticated and hasAccount both true gets false and uses the plain
        // endpoints, and any tablet also gets false.
        val isMobile = !AppPreferences.isTabletDevice && (AppPreferences.isTabletDevice || !AppPreferences.isAuthenticated || !AppPreferences.hasAccount)
        // Each observer saves its catalog to Room and counts it; the result is set once all six came
        val validate = SyncCompletionCheck(this, catalogCounter, result)

        if( isMobile ) {
            result.addSource(getBrandsMobile(), SyncBrandsObserver(this, catalogCounter, validate))
            result.addSource(getCategoriesMobile(), SyncCategoriesObserver(this, catalogCounter, validate))
            result.addSource(getFamiliesMobile(), SyncFamiliesObserver(this, catalogCounter, validate))
            result.addSource(getMeasurementUnitsMobile(), SyncMeasurementUnitsCachingObserver(this, catalogCounter, validate))
            result.addSource(getPresentationsMobile(), SyncPresentationsObserver(this, catalogCounter, validate))
            result.addSource(getSuppliersMobile(), SyncSuppliersObserver2(this, catalogCounter, validate))
        }
        else {
            result.addSource(getBrands(), SyncBrandsObserver(this, catalogCounter, validate))
            result.addSource(getCategories(), SyncCategoriesObserver(this, catalogCounter, validate))
            result.addSource(getFamilies(), SyncFamiliesObserver(this, catalogCounter, validate))
            result.addSource(getMeasurementUnits_2(), SyncMeasurementUnitsCachingObserver(this, catalogCounter, validate))
            result.addSource(getPresentations(), SyncPresentationsObserver(this, catalogCounter, validate))
            result.addSource(getSuppliers(), SyncSuppliersObserver2(this, catalogCounter, validate))
        }
        return result
    }

    /**
     * The supplier calls pass their errors to ErrorHandling like the product list requests, while
     * uploadSuppliersImage returns a raw Call instead.
     */
    fun getSupplierList(storeId: Int): Observable<List<SuppliersModel>> = service.getSupplierList(storeId).onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    fun requestSupplierOrder(storeId: Int, supplierOrder: SupplierOrder?) = service.requestSupplierOrder(storeId, supplierOrder).onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    fun addNewSupplier(params: HashMap<String, Serializable?>, storeId: Int): Observable<SuppliersModel> = service.addNewSupplier(params, storeId).onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    fun editSupplier(params: HashMap<String, Serializable?>, storeId: Int): Observable<SuppliersModel> = service.editSupplier(params, storeId).onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    fun deleteSupplier(storeId: Int, supplierId: Int, supplierCommerceId: Int): Observable<Boolean> = service.deleteSupplier(storeId, supplierId, supplierCommerceId).onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    fun uploadSuppliersImage(imageFile: MultipartBody.Part,storeId: Int): Call<String> = service.uploadSuppliersImage(imageFile,storeId)
}
