/*
 * Backs the order product-list screens by loading catalog pages, promotions, categories,
 * presentations, search results and store settings through OrderHVARRepository, and publishing
 * each result in its own LiveData. Most requests are RxJava chains that run on the io scheduler
 * and deliver on the main thread; errors go to error, and each disposable is handed to the base
 * class's subscribe. The make…Catalog methods wrap raw products as ProductHVARAndCatalogs entries
 * and rebuild their whole list each time. Calls must come in order: init loads the store,
 * setInformationOrder sets the current order before catalog or edit loads, and each paged factory
 * method must run before its getState… call. Editing an order loads its details and matches them
 * to catalog entries, fetching by sku any detail whose product is not loaded yet.
 */
package lat.brio.brio3.module.hvar.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.Calendar
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import lat.brio.brio3.data.local.catalog.MeasureUnit
import lat.brio.brio3.data.local.category.CategoryPaging
import lat.brio.brio3.data.local.hvar.HVARCategoriesProductMobile
import lat.brio.brio3.data.local.hvar.HVARStoreProperties
import lat.brio.brio3.data.local.hvar.HVAROrderStatus
import lat.brio.brio3.data.local.hvar.OrderHVARTransaction
import lat.brio.brio3.data.local.hvar.PagingHVARDataSource
import lat.brio.brio3.data.local.hvar.PagingHVARDataSourceFactory
import lat.brio.brio3.data.local.hvar.PagingPromotionHVARDataSource
import lat.brio.brio3.data.local.hvar.PagingPromotionHVARDataSourceFactory
import lat.brio.brio3.data.local.hvar.ProductHVARAndCatalogs
import lat.brio.brio3.data.local.hvar.SalesHVARModel.SalesHVAREntity
import lat.brio.brio3.data.local.hvar.SearchHVARProductsDataSource
import lat.brio.brio3.data.local.hvar.SearchHvarProductsDataSourceFactory
import lat.brio.brio3.data.local.hvar.SearchPromotionHVARProductsDataSource
import lat.brio.brio3.data.local.hvar.SearchPromotionHvarProductsDataSourceFactory
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.remote.DefaultError
import lat.brio.brio3.data.repository.OrderHVARRepository
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.utils.common.AppType
import lat.brio.core.data.local.remote.ErrorHandling
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase
import lat.brio.hvarcore.data.local.hvar.CategoriesHVARSession
import lat.brio.hvarcore.data.local.hvar.HVARPromotionsSession
import lat.brio.hvarcore.data.local.hvar.OrderDetailsSession
import lat.brio.hvarcore.data.local.hvar.OrderHVARSession
import lat.brio.hvarcore.data.local.hvar.PresentationsHVARSession
import lat.brio.hvarcore.data.local.hvar.PromotionTypeHVAR
import lat.brio.hvarcore.model.ProductHVARModel

import timber.log.Timber

/**
 * Holds the order screen state for both tablet and non-tablet layouts.
 * AppPreferences.isTabletDevice decides which loading flags get cleared and which edit path runs.
 */
class HVAROrderProductListViewModel(val orderHVARRepository: OrderHVARRepository) : ViewModelBase() {

    /**
     * Per-request status of a paged data source, read through the getState… methods.
     */
    enum class PagingAdapterRequestState { DONE, LOADING, ERR }
    /**
     * Tells whether a paged source is still on its first load; read through
     * getCreationCatalogState and getCreationPromotionState.
     */
    enum class PagingAdapterCreationState { INITIAL_LOADING, FINISHED_INITIAL_LOADING }

    /**
     * A property named isLoading gets a JVM getter called isLoading(), which would clash with the
     * function below. JvmName renames the getter to getIsLoading so both can exist.
     */
    @get:JvmName("getIsLoading")
    val isLoading = MutableLiveData<Boolean>()
    fun isLoading() = isLoading
    /**
     * isLoadingCatalog marks the first catalog page. isLoadingPage marks any later page or a
     * server search. loadProductsHVARCatalog picks between them by page number.
     */
    val isLoadingCatalog = MutableLiveData<Boolean>()
    val isLoadingFilters = MutableLiveData<Boolean>()
    val isLoadingPage = MutableLiveData<Boolean>()
    /**
     * Holds the last failure from any request. Only displayError sets it, on the main thread.
     */
    val error = MutableLiveData<Throwable>()

    /**
     * Holds the search text, lowercased by the debounced text stream. Both the local filter and
     * getProductsBySearch read it.
     */
    var query: String = ""
    /**
     * Filled only when setInformationOrder receives an order that has details, so it is checked
     * with isInitialized before use.
     */
    lateinit var orderDetailsHVARList: List<OrderDetailsSession>
    lateinit var orderHVARData: OrderHVARSession
    /**
     * Copied into AppPreferences each time setInformationOrder runs.
     */
    var orderHVARType = NEW_TYPE_ORDER
    val currentStore = MutableLiveData<Trade>()
    /**
     * Plain copy of the trade read in init. The paged, loyalty and edit requests dereference its
     * storeId with !!, so they throw until init's worker task has set it.
     */
    var store: Trade? = null
    var deliveryOrderDate = ""
    val costShipping = MutableLiveData<Double>()
    var isOrderHVAREdit = false
    /**
     * When editing and positive, this is added as orderHVARId to catalog, promotion and search
     * requests. The non-tablet edit path also uses it to filter details.
     */
    var orderHVARIdEdit = 0
    lateinit var pagedListLiveData: LiveData<PagedList<HVARCategoriesProductMobile>>
    /**
     * Last requested catalog page. 0 means none yet, and loadProductsHVARCatalog increments it
     * before each request.
     */
    var hvarCatalogsPage: Int = 0
    /**
     * Counts catalog responses that came back with no sessions.
     */
    var hvarEmptyListCount: Int = 0
    /**
     * Promotion counterparts of the two catalog counters above, advanced by
     * getPromotionsHVARCatalog.
     */
    var hvarOffersPage: Int = 0
    var hvarOffersEmptyListCount: Int = 0
    /**
     * Minimum purchase for a new order, taken from getCommerceConfigurationHvarNewOrder.
     */
    var orderHVARMinCost = 0.0
    /**
     * Becomes true once the edited order's details arrive. Until then, every catalog page load
     * while editing requests them again.
     */
    var isEditingReady: Boolean = false

    var currentPromotionCardCatalogPaging = MutableLiveData<PagedList<HVARCategoriesProductMobile>>()
    var categoriesProductsHVARList = MutableLiveData<List<CategoriesHVARSession>>()
    var productsHVARList = MutableLiveData<List<ProductHVARModel>>()
    var searchHVARCatalog = MutableLiveData<List<ProductHVARAndCatalogs>>()
    var presentationsProductsHVARList = MutableLiveData<List<PresentationsHVARSession>>()
    var promotionsProductsHVARList = MutableLiveData<List<PromotionTypeHVAR>>()
    var promotionsHVARList = MutableLiveData<List<ProductHVARModel>>()
    var promotionsHVARListMobile = MutableLiveData<List<HVARPromotionsSession>>()
    var currentOrderHVARData = MutableLiveData<OrderHVARSession>()
    var currentProductHVARCatalog = MutableLiveData<List<ProductHVARAndCatalogs>>()
    var currentProductCardHVARCatalogForEditMobile = MutableLiveData<List<SalesHVAREntity.SalesHVARProductEntity>>()
    var currentProductCardHVARCatalog = MutableLiveData<List<ProductHVARAndCatalogs>>()
    var currentPromotionCardCatalog = MutableLiveData<List<ProductHVARAndCatalogs>>()
    var currentCategoryOrderHVAR = MutableLiveData<List<CategoriesHVARSession>>()
    var currentPresentationOrderHVAR = MutableLiveData<List<PresentationsHVARSession>>()
    var currentPromotionsOrderHVAR = MutableLiveData<List<PromotionTypeHVAR>>()

    var searchProductHVARCatalog = MutableLiveData<List<ProductHVARAndCatalogs>>()
    var searchProductHVARList = MutableLiveData<List<CategoryPaging>>()
    var searchProductHVARCatalogMobile = MutableLiveData<List<HVARCategoriesProductMobile>>()
    val selectedHVARProduct = MutableLiveData<ProductHVARAndCatalogs>()
    val selectedSaleHVARProduct = MutableLiveData<SalesHVAREntity.SalesHVARProductEntity>()

    /**
     * makeProductHVARCatalog rebuilds this from scratch, and so does makeProductHVARCatalogEdit on
     * non-tablet edits. searchProductsHVAR and makeEditOrderList read it.
     */
    lateinit var productsHVARCatalog: MutableList<ProductHVARAndCatalogs>
    lateinit var orderHVARProductsCatalog: MutableList<ProductHVARAndCatalogs>
    lateinit var promotionsHVARProductsCatalog: MutableList<ProductHVARAndCatalogs>
    /**
     * Replaced with a fresh, empty instance on every promotion rebuild, so observers of an earlier
     * instance see nothing new.
     */
    lateinit var promotionsHVARProductsCatalogPaging: MutableLiveData<PagedList<ProductHVARAndCatalogs>>


    val isCartUpdated = MutableLiveData<Boolean>()
    val showOrderFragment = MutableLiveData<Boolean>()
    var selectedSaleId = MutableLiveData<Int>()
    var clearSaleById = MutableLiveData<Int>()
    var clearSaleMobileUpdateAdapters = MutableLiveData<Boolean>()
    var totalSale = MutableLiveData<List<Double>>()
    var totalSavingSale = MutableLiveData<List<Double>>()
    var chargeSaleById = MutableLiveData<Int>()
    var cancelOrderSaleHVAR = MutableLiveData<Int>()
    var confirmCancelOrderHVAR = MutableLiveData<Boolean>()
    val propertiesHVARStoreData = MutableLiveData<HVARStoreProperties>()
    var propertiesHVARSale = MutableLiveData<Int>()

    var loyalty = MutableLiveData<Double>()

    /**
     * The get…FromFactory methods create these factories. The getState… methods read them and
     * throw if called before them.
     */
    private lateinit var pagingHVARDataSourceFactory: PagingHVARDataSourceFactory
    private lateinit var searchHvarProductsDataSourceFactory: SearchHvarProductsDataSourceFactory
    private lateinit var pagingPromotionHVARDataSourceFactory: PagingPromotionHVARDataSourceFactory
    private lateinit var searchPromotionHvarProductsDataSourceFactory: SearchPromotionHvarProductsDataSourceFactory

    /**
     * Built in createDataSourceConfigs, which sets them only on non-tablet devices.
     */
    private lateinit var config: PagedList.Config
    private lateinit var configPromotions: PagedList.Config
    private lateinit var configSearch: PagedList.Config

    var searchResultList = MutableLiveData<PagedList<HVARCategoriesProductMobile>>()
    var searchResultPromotionList = MutableLiveData<PagedList<HVARCategoriesProductMobile>>()
    var productsList = MutableLiveData<PagedList<HVARCategoriesProductMobile>>()
    var promotionsList = MutableLiveData<PagedList<HVARCategoriesProductMobile>>()

    /**
     * Each data-source factory gets its own composite, except the two search factories, which
     * share compositeDisposableSearch. onCleared disposes all three.
     */
    private val compositeDisposable = CompositeDisposable()
    private val compositeDisposablePromotions = CompositeDisposable()
    private val compositeDisposableSearch = CompositeDisposable()
    /**
     * Five fetch threads shared by all four paged lists; shut down in onCleared.
     */
    private val pagingExecutor = Executors.newFixedThreadPool(5)
    /**
     * Maps each target LiveData to the paged source feeding it and the forever observer that
     * relays its values. This lets a new source detach the old one and lets onCleared remove them
     * all. Keys compare by identity, because LiveData does not override equals.
     */
    private val pagingObservers = mutableMapOf<MutableLiveData<PagedList<HVARCategoriesProductMobile>>, Pair<LiveData<PagedList<HVARCategoriesProductMobile>>, Observer<PagedList<HVARCategoriesProductMobile>>>>()

    /**
     * Catalog page size. pageSizeMobile sets promotion pages and searchSize sets both search
     * configs.
     */
    private val pageSize = 5
    private val pageSizeMobile = 10
    private val searchSize = 100


    val orderDetail = MutableLiveData<List<OrderDetailsSession>>()
    val showProductsToEdit = MutableLiveData<Boolean>()
    var salesProductEditOrder = MutableLiveData<List<SalesHVAREntity.SalesHVARProductEntity>>()
    val countSincroLive = MutableLiveData<Boolean>()
    /**
     * Collects edit-order products from catalog matches and sku lookups. Every access in
     * makeEditOrderList and getProductEdit holds the view model's monitor. getProductEdit posts
     * this same list instance.
     */
    var dataEditOrder: MutableList<SalesHVAREntity.SalesHVARProductEntity> = mutableListOf()
    var countSincro = 1

    /* Search text stream, combined with debounce and distinctUntilChanged operators */
    val publicSubject: PublishSubject<String> = PublishSubject.create()

    /**
     * Shared constants for order type, search debounce and the cancel status.
     */
    companion object {
        const val NEW_TYPE_ORDER = 0
        // Milliseconds the search text must stay unchanged before it is used.
        const val DEBOUNCE_TIME = 300L
        // Sent as StatusId by cancelOrderHVARStatus.
        const val CANCEL_HVAR_ORDER_STATUS_ID = 3
    }

    /**
     * The text stream and the paging configs are set up synchronously. Store loading runs inside
     * runOnWorkerThread, so store and currentStore stay empty until that task finishes.
     */
    init {
        initializeTextObserver()
        createDataSourceConfigs()

        runOnWorkerThread {
            // The returned transaction is not kept here.
            orderHVARRepository.readHVARTransaction()
            store = orderHVARRepository.readTrade()
            // postValue is used because this block runs through runOnWorkerThread; postValue is
            // valid from any thread.
            store?.let { currentStore.postValue(it) }
        }
    }

    /**
     * Lets callers check the lateinit order before reading it.
     */
    fun isOrderHvarInitialized() = ::orderHVARData.isInitialized

    /**
     * switchMap follows whichever data source the factory's mPromos currently holds, so status
     * keeps flowing when that source is replaced. A LiveData already returned stays tied to the
     * factory that existed when it was built.
     */
    fun getState(): LiveData<PagingAdapterRequestState> = Transformations.switchMap(
        pagingHVARDataSourceFactory.mPromos,
        PagingHVARDataSource::pagingAdapterRequestState
    )

    /**
     * First-load state of the catalog source; needs getCatalogsPagedDataFromFactory to have run.
     */
    fun getCreationCatalogState(): LiveData<PagingAdapterCreationState> = Transformations.switchMap(
        pagingHVARDataSourceFactory.mPromos,
        PagingHVARDataSource::creatingState
    )

    /**
     * Promotion request status; needs getPromotionsPagedDataFromFactory to have run first.
     */
    fun getStatePromotions(): LiveData<PagingAdapterRequestState>{
        return Transformations.switchMap(
            pagingPromotionHVARDataSourceFactory.mPromos,
            PagingPromotionHVARDataSource::pagingAdapterRequestState
        )
    }

    fun getCreationPromotionState(): LiveData<PagingAdapterCreationState> = Transformations.switchMap(
        pagingPromotionHVARDataSourceFactory.mPromos,
        PagingPromotionHVARDataSource::creatingState
    )

    /**
     * Same pattern for the two search factories; each needs its get…FromFactory call first.
     */
    fun getStateSearch(): LiveData<PagingAdapterRequestState> = Transformations.switchMap(
        searchHvarProductsDataSourceFactory.searchResult,
        SearchHVARProductsDataSource::pagingAdapterRequestState
    )

    fun getStateSearchPromotion(): LiveData<PagingAdapterRequestState> = Transformations.switchMap(
        searchPromotionHvarProductsDataSourceFactory.searchResult,
        SearchPromotionHVARProductsDataSource::pagingAdapterRequestState
    )

    /**
     * Entry point for a new order: it passes no session, so setInformationOrder builds an empty
     * OrderHVARSession.
     */
    fun getOrderHVARByStore(requestParams: HashMap<String, Any>) {
        setInformationOrder(null, requestParams)
    }

    fun setInformationOrder(orderHVAR: OrderHVARSession?, requestParams: HashMap<String, Any>) {

        // Set first so getOrderHVARId and the catalog builders see this order; a null argument
        // clears it.
        currentOrderHVARData.value = orderHVAR
        AppPreferences.orderHVARType = orderHVARType

        orderHVARData = orderHVAR ?: OrderHVARSession()

        // The session is tagged with the current app type and the chosen delivery date before the
        // transaction is saved.
        orderHVARData.origin = AppType.current.description
        orderHVARData.scheduledDelivery = deliveryOrderDate

        // Requires orderHVARId and storeId on the session to be non-null, or the !! inside throws.
        // storeId from requestParams is written only further down, so the transaction uses the
        // storeId the session held on entry.
        createOrderHVARTransaction(orderHVARData)

        // Only an incoming order carries details; a new order leaves any earlier detail list as it
        // was.
        orderHVAR?.orderDetails?.let { orderDetails -> setOrderHVARDetail(orderDetails) }

        // Builds the order-detail catalog only when this call or an earlier one stored a non-empty
        // detail list.
        if (this::orderDetailsHVARList.isInitialized && orderDetailsHVARList.size > 0) {
            makeOrderHVARCatalog()
        }

        getStoreHVARProperties()

        // A missing key becomes the text null and fails in toInt. An Int 42 becomes "42" and then
        // 42.
        orderHVARData.storeId = requestParams["storeId"].toString().toInt()

        // On non-tablet devices an edit requests its details right away; on tablets the request
        // comes from the catalog page loads.
        if (!AppPreferences.isTabletDevice) {
            if(isOrderHVAREdit) {
                getOrderHVARDetails()
            }
        }
    }

    /**
     * Fetches the next catalog page of 10, appends its products to productsHVARList and rebuilds
     * the full product catalog. Does nothing without a current store. The page counter moves
     * before the request, so a failed page is not asked for again by number: after a failure on
     * page 3, the next call asks for page 4.
     */
    fun loadProductsHVARCatalog() {
        currentStore.value?.storeId?.let { storeId ->
            hvarCatalogsPage++
            val optionsRequest = hashMapOf<String, Any>(
                    Pair("storeId", storeId),
                    Pair("pageNumber", hvarCatalogsPage),
                    Pair("pageSize", 10)
            )
            // When editing, the order id goes into the request so the server can scope the catalog
            // to that order.
            appendOrderIdEditing(optionsRequest)

            // doOnSubscribe shows isLoadingCatalog for page 1 and isLoadingPage for later pages.
            // doOnTerminate always clears isLoadingPage but clears isLoadingCatalog only on
            // tablets. On other devices, getCategoriesHVARProducts or the error branch clears it.
            orderHVARRepository.getCategoriesHVARPagination(optionsRequest)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { if(hvarCatalogsPage == 1) isLoadingCatalog.value = true else isLoadingPage.value = true }
                    .doOnTerminate { if (AppPreferences.isTabletDevice) isLoadingCatalog.value = false; isLoadingPage.value = false }
                    .subscribe({ sessionProducts ->
                        if(sessionProducts.isEmpty()) {
                            // An empty page still falls through, so the catalog is rebuilt with no
                            // new products.
                            hvarEmptyListCount++
                        }
                        val products = productsHVARList.value?.toMutableList() ?: arrayListOf()
                        // Flattens the products of every segment across all returned sessions; a
                        // session without segments adds nothing.
                        val auxList = sessionProducts.map { it.productSegments?.map { segment -> segment.productHVAR } ?: emptyList() }
                        val auxProduct = arrayListOf<ProductHVARModel>()
                        auxList.forEach { auxProduct.addAll(it) }
                        products.addAll(auxProduct)
                        // The copy-then-set gives observers a new list that holds all pages so
                        // far. Two pages of 3 and 4 products make a list of 7.
                        productsHVARList.value = products

                        // Rebuilds from every product loaded so far, not just from this page.
                        makeProductHVARCatalog()

                        // Repeats on each page until the details arrive and getOrderHVARDetails
                        // sets isEditingReady.
                        if(isOrderHVAREdit && !isEditingReady) {
                            getOrderHVARDetails()
                        }
                    }, { throwable ->
                        if(!AppPreferences.isTabletDevice) {
                            // doOnTerminate has already run and cleared isLoadingPage. This branch
                            // also clears isLoadingCatalog on non-tablet devices.
                            isLoadingCatalog.value = false
                        }
                        isLoadingPage.value = false
                        displayError(throwable)
                    }).also { disposable -> subscribe(disposable) }
        }
    }

    /**
     * Asks the server for products by text, while searchProductsHVAR filters locally. The regex
     * must match the whole query: "7501" is sent as skuInternal, while "7501a" or an empty query
     * is sent as nickname. A missing store sends storeId 0.
     */
    fun getProductsBySearch() {
        val storeId = currentStore.value?.storeId ?: 0
        var keyFilter = "nickname"

        val pattern = "[0-9]+"
        val regex = Regex(pattern)

        if(regex.matches(query)) {
            keyFilter = "skuInternal"
        }

        val optionsRequest = hashMapOf<String, Any>(
                Pair("storeId", storeId),
                Pair(keyFilter, query)
        )

        appendOrderIdEditing(optionsRequest)

        orderHVARRepository.getSearchProducts(optionsRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { isLoadingPage.value = true }
                .doOnTerminate { isLoadingPage.value = false }
                .subscribe({ sessionProducts ->
                    val auxList = sessionProducts.map { it.productSegments?.map { segment -> segment.productHVAR } ?: emptyList() }
                    val auxProduct = arrayListOf<ProductHVARModel>()
                    auxList.forEach { auxProduct.addAll(it) }
                    // Results replace searchHVARCatalog rather than adding to it.
                    makeSearchHVARCatalog(auxProduct)
                    // While an edit is in progress, the sales list is rebuilt too.
                    // makeEditOrderList skips this when the list is already filled.
                    if(isOrderHVAREdit && isEditingReady) {
                        makeEditOrderList()
                    }
                }, { throwable ->
                    isLoadingPage.value = false
                    displayError(throwable)
                }).also { disposable -> subscribe(disposable) }
    }

    /**
     * Mutates the map in place; an id of 0 or less adds nothing.
     */
    private fun appendOrderIdEditing(optionsRequest: HashMap<String, Any>) {
        if (isOrderHVAREdit && orderHVARIdEdit > 0) {
            optionsRequest["orderHVARId"] = orderHVARIdEdit
        }
    }

    /**
     * Each config asks for an initial load of 5 and prefetches when 2 items remain. Placeholders
     * are off, so the list grows as pages arrive.
     */
    private fun createDataSourceConfigs() {
        if (!AppPreferences.isTabletDevice) {
            config = PagedList.Config.Builder()
                    .setPageSize(pageSize)
                    .setEnablePlaceholders(false)
                    .setInitialLoadSizeHint(5)
                    .setPrefetchDistance(2).build()
            configPromotions = PagedList.Config.Builder()
                    .setPageSize(pageSizeMobile)
                    .setEnablePlaceholders(false)
                    .setInitialLoadSizeHint(5)
                    .setPrefetchDistance(2).build()

            configSearch = PagedList.Config.Builder()
                    .setPageSize(searchSize)
                    .setEnablePlaceholders(false)
                    .setInitialLoadSizeHint(5)
                    .setPrefetchDistance(2).build()
        }
    }

    /**
     * Works like loadProductsHVARCatalog but for promotions. The page counter advances before the
     * request, offers add up in promotionsHVARList, and the promotion catalog is rebuilt from all
     * of them. Returns early without a store. No loading flag is set here.
     */
    fun getPromotionsHVARCatalog() {
        val storeId = currentStore.value?.storeId ?: return
        hvarOffersPage++
        val optionsRequest = hashMapOf<String, Any>(
                Pair("storeId", storeId),
                Pair("pageNumber", hvarOffersPage),
                Pair("pageSize", 10)
        )

        appendOrderIdEditing(optionsRequest)

        orderHVARRepository.getPromotionsHVARPagination(optionsRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ offerSessionProducts->

                    if(offerSessionProducts.isEmpty()) {
                        // Counts empty promotion pages; the rebuild below still runs.
                        hvarOffersEmptyListCount++
                    }

                    val promotions = promotionsHVARList.value?.toMutableList() ?: arrayListOf()
                    promotions.addAll(offerSessionProducts)
                    promotionsHVARList.value = promotions

                    // promotionsHVARList now holds a value, which the !! in the rebuild needs.
                    makePromotionHVARRCatalog()

                    if(!AppPreferences.isTabletDevice) {
                        // On non-tablet devices, each promotion page triggers a category reload,
                        // and that reload clears isLoadingCatalog.
                        getCategoriesHVARProducts()
                    }
                }, { throwable ->
                    displayError(throwable)
                }).also { disposable -> subscribe(disposable) }
    }

    /**
     * Loads categories and publishes them twice: set on categoriesProductsHVARList, then posted to
     * currentCategoryOrderHVAR.
     */
    fun getCategoriesHVARProducts() {
        orderHVARRepository.getCategoriesHVARSessionData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ sessionProducts->
                    if(!AppPreferences.isTabletDevice) {
                        isLoadingCatalog.value = false
                    }
                    categoriesProductsHVARList.value = sessionProducts

                    // Posting the value just set passes the same list to the second LiveData one
                    // main-thread cycle later.
                    currentCategoryOrderHVAR.postValue(categoriesProductsHVARList.value)

                }, { throwable ->
                    if(!AppPreferences.isTabletDevice) {
                        isLoadingCatalog.value = false
                    }
                    displayError(throwable)
                }).also { disposable -> subscribe(disposable) }
    }

    /**
     * First disposes the three local composites, then detaches every forever observer, then stops
     * the fetch threads.
     */
    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
        compositeDisposablePromotions.dispose()
        compositeDisposableSearch.dispose()
        pagingObservers.values.forEach { (source, observer) -> source.removeObserver(observer) }
        pagingObservers.clear()
        pagingExecutor.shutdown()
    }

    /**
     * Relays a paged source into a fixed target that the UI observes. Any earlier source feeding
     * the same target is detached first, so after two searches only the second writes
     * searchResultList. observeForever is needed because a view model has no lifecycle; onCleared
     * removes these observers.
     */
    private fun observePagedList(pagedList: LiveData<PagedList<HVARCategoriesProductMobile>>, target: MutableLiveData<PagedList<HVARCategoriesProductMobile>>) {
        pagingObservers.remove(target)?.let { (source, observer) -> source.removeObserver(observer) }
        val observer = Observer<PagedList<HVARCategoriesProductMobile>> { target.value = it }
        pagedList.observeForever(observer)
        pagingObservers[target] = Pair(pagedList, observer)
    }

    /**
     * Creates a new catalog factory on each call, replacing the one getState reads. Requires store
     * with a storeId, and uses config, which only non-tablet setup creates.
     */
    fun getCatalogsPagedDataFromFactory() {
        val storeId = store!!.storeId!!
        val orderHVARId = getOrderHVARId()

        pagingHVARDataSourceFactory = PagingHVARDataSourceFactory(
                orderHVARRepository = orderHVARRepository,
                compositeDisposable = compositeDisposable,
                isPromotion = false,
                storeId = storeId,
                orderHVARId = orderHVARId
        )

        val pagedList = LivePagedListBuilder(pagingHVARDataSourceFactory, config)
                .setFetchExecutor(pagingExecutor)
                .build()

        observePagedList(pagedList, productsList)
    }

    /**
     * Same as the catalog method, but with isPromotion true, the promotions composite and
     * configPromotions with pages of 10.
     */
    fun getPromotionsPagedDataFromFactory() {
        val storeId = store!!.storeId!!
        val orderHVARId = getOrderHVARId()

        pagingPromotionHVARDataSourceFactory = PagingPromotionHVARDataSourceFactory(
            orderHVARRepository = orderHVARRepository,
            compositeDisposable = compositeDisposablePromotions,
            isPromotion = true,
            storeId = storeId,
            orderHVARId = orderHVARId
        )

        val pagedList = LivePagedListBuilder(pagingPromotionHVARDataSourceFactory, configPromotions)
            .setFetchExecutor(pagingExecutor)
            .build()

        observePagedList(pagedList, promotionsList)
    }

    /**
     * Each search builds a new factory and paged list over configSearch, with pages of 100, and
     * swaps it into searchResultList.
     */
    fun getSearchResultDataFromFactory(searchString: String) {
        val storeId = store!!.storeId!!
        val orderHVARId = getOrderHVARId()
        val searchTerm: String = searchString

        searchHvarProductsDataSourceFactory = SearchHvarProductsDataSourceFactory(
                orderHVARRepository = orderHVARRepository,
                compositeDisposable = compositeDisposableSearch,
                isPromotion = false,
                storeId = storeId,
                orderHVARId = orderHVARId,
                searchString = searchTerm
        )

        val pagedList = LivePagedListBuilder(searchHvarProductsDataSourceFactory, configSearch)
                .setFetchExecutor(pagingExecutor)
                .build()

        observePagedList(pagedList, searchResultList)
    }

    /**
     * Promotion search; shares compositeDisposableSearch with the product search.
     */
    fun getSearchResultPromotionDataFromFactory(searchString: String) {
        val storeId = store!!.storeId!!
        val orderHVARId = getOrderHVARId()
        val searchTerm: String = searchString

        searchPromotionHvarProductsDataSourceFactory = SearchPromotionHvarProductsDataSourceFactory(
            orderHVARRepository = orderHVARRepository,
            compositeDisposable = compositeDisposableSearch,
            isPromotion = true,
            storeId = storeId,
            orderHVARId = orderHVARId,
            searchString = searchTerm
        )

        val pagedList = LivePagedListBuilder(searchPromotionHvarProductsDataSourceFactory, configSearch)
            .setFetchExecutor(pagingExecutor)
            .build()

        observePagedList(pagedList, searchResultPromotionList)
    }

    /**
     * Publishes presentations the same way categories are published; only the error branch touches
     * isLoadingCatalog.
     */
    fun getPresentationHVARProducts() {
        orderHVARRepository.getPresentationHVARSessionData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ sessionProducts->
                    presentationsProductsHVARList.value = sessionProducts
                    currentPresentationOrderHVAR.postValue(presentationsProductsHVARList.value)
                }, { throwable ->
                    if(!AppPreferences.isTabletDevice) {
                        isLoadingCatalog.value = false
                    }
                    displayError(throwable)
                }).also { disposable -> subscribe(disposable) }
    }

    /**
     * Same shape for promotion types.
     */
    fun getPromotionTypeHVAR() {
        orderHVARRepository.getPromotionTypeHVARSessionData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ sessionProducts->
                    promotionsProductsHVARList.value = sessionProducts
                    currentPromotionsOrderHVAR.postValue(promotionsProductsHVARList.value)
                }, { throwable ->
                    if(!AppPreferences.isTabletDevice) {
                        isLoadingCatalog.value = false
                    }
                    displayError(throwable)
                }).also { disposable -> subscribe(disposable) }
    }

    /**
     * Sends status 3 for the given order. Only a true reply sets confirmCancelOrderHVAR; a false
     * reply changes nothing.
     */
    fun cancelOrderHVARStatus(storeId: Int, orderHVARId: Int) {
        val optionsRequest = hashMapOf<String, Any>(
                Pair("storeId", storeId),
                Pair("orderHVARId", orderHVARId),
                Pair("StatusId", CANCEL_HVAR_ORDER_STATUS_ID)
        )
        orderHVARRepository.updateOrderHVARStatus(optionsRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ isCancelOrder->
                    if(isCancelOrder)
                        confirmCancelOrderHVAR.value = true
                }, {
                    throwable ->
                    if(!AppPreferences.isTabletDevice) {
                        isLoadingCatalog.value = false
                    }
                    displayError(throwable)
                }).also { disposable -> subscribe(disposable) }
    }

    /**
     * countSincroLive becomes true only after the properties are published, so its observers can
     * read propertiesHVARStoreData.
     */
    fun getStoreHVARProperties() {
        orderHVARRepository.getHvarConfiguration()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ storeProperties ->
                    propertiesHVARStoreData.value = storeProperties
                    countSincroLive.value = true
                }, { throwable->
                    displayError(throwable)
                }).also { disposable -> subscribe(disposable) }
    }


    /**
     * Replaces one slot in each totals list by copying the list and setting the copy back, so
     * observers see a new list. With totalSale [0.0, 0.0, 0.0], saleId 1 and a priceWholeSaleTotal
     * of 120.5, the result is [0.0, 120.5, 0.0]. A null list is left alone; saleId must be below
     * the list size, or the indexed set throws.
     */
    fun setTotalBySaleId(saleId: Int, salesEntity: SalesHVAREntity) {
        totalSale.value?.toMutableList()?.apply {
            this[saleId] = salesEntity.priceWholeSaleTotal
            totalSale.value = this
        }
        totalSavingSale.value?.toMutableList()?.apply {
            this[saleId] = salesEntity.totalSaving
            totalSavingSale.value = this
        }

    }

    /**
     * Requires productsHVARList to hold a value, or the !! throws. The list is posted, so
     * currentProductCardHVARCatalog changes later on the main thread.
     */
    fun makeProductHVARCatalog() {
        productsHVARCatalog = arrayListOf()
        productsHVARList.value!!.forEach { product->
            addProductCatalog(product, productsHVARCatalog)
        }
        currentProductCardHVARCatalog.postValue(productsHVARCatalog)
    }

    /**
     * Builds a separate list, so the main productsHVARCatalog is left as it was.
     */
    private fun makeSearchHVARCatalog(searchProductHVARList: List<ProductHVARModel>) {
        val searchProductHVARCatalog = arrayListOf<ProductHVARAndCatalogs>()
        searchProductHVARList.forEach {
            addProductCatalog(it, searchProductHVARCatalog)
        }
        this.searchHVARCatalog.postValue(searchProductHVARCatalog)
    }

    /**
     * Wraps a product as a catalog entry with the current order id, the store and a fixed
     * measurement unit, then appends it to the given list.
     */
    private fun addProductCatalog(product: ProductHVARModel, productsHVARCatalog: MutableList<ProductHVARAndCatalogs>) {
        ProductHVARAndCatalogs().apply {
            orderHVARId = getOrderHVARId()
            storeId = store?.storeId
            // In this class, saleType 2 marks catalog products, 1 marks order details and 3 marks
            // promotions.
            saleType = 2
            productHVAR = product
            this.measurementeUnit = MeasureUnit(8, "PZA", "PZA")
            productsHVARCatalog.add(this)
        }
    }

    /**
     * Edit path for non-tablet devices. It keeps details that have a presentation type, a non-zero
     * retail price and the orderHVARIdEdit order. Each one is wrapped like a catalog entry with
     * its offer and quantity, then paired with a sales entity. productsHVARCatalog is replaced
     * with only these entries, so the local search then covers just the edited order's products.
     */
    private fun makeProductHVARCatalogEdit(orderDetail: List<OrderDetailsSession>) {
        productsHVARCatalog = arrayListOf()
        val productsWithSale = mutableListOf<SalesHVAREntity.SalesHVARProductEntity>()
        val orderId = getOrderHVARId()

        orderDetail.forEach { product ->
            if(product.presentationTypeId == null || product.priceRetail == 0.0){
                return@forEach
            }

            if(product.orderHvarId != orderHVARIdEdit) {
                return@forEach
            }

            ProductHVARAndCatalogs().apply {
                orderHVARId = orderId
                storeId = store?.storeId
                saleType = 2
                productHVAR = product.productHVAR
                // The detail's own offer wins; the product's offer is the fallback.
                offer = product.offerHVAR ?: product.productHVAR?.offerHVAR
                quantity = product.quantity
                this.measurementeUnit = MeasureUnit(8, "PZA", "PZA")
                productsHVARCatalog.add(this)

                // A missing productId becomes 0.
                val productOrder = SalesHVAREntity.SalesHVARProductEntity(product.productId ?: 0,
                        2, product.skuInternal, product.quantity, this)

                productsWithSale.add(productOrder)
            }
        }

        currentProductCardHVARCatalogForEditMobile.postValue(productsWithSale)
    }

    /**
     * Returns 0 when no order has been set.
     */
    fun getOrderHVARId(): Int = currentOrderHVARData.value?.orderHVARId ?: 0

    private fun setOrderHVARDetail(orderDetail: List<OrderDetailsSession>) {
        orderDetailsHVARList = orderDetail
    }

    private fun createOrderHVARTransaction(orderHVAR: OrderHVARSession) {
        // New transactions always start with the GENERATED status.
        val status = HVAROrderStatus.HVAROrderStatusType.GENERATED.value
        val orderHVARId = orderHVAR.orderHVARId!!

        // Saved to preferences before the transaction is written.
        AppPreferences.orderHVARId = orderHVARId

        // hvarTransactionId is always 1 and the end date starts empty. The start is the current
        // time in epoch milliseconds, as text.
        val transaction = OrderHVARTransaction(
                hvarTransactionId = 1,
                orderHVARId = orderHVARId,
                statusOrder = status,
                storeId = orderHVAR.storeId!!,
                hvarDateStart = Calendar.getInstance().timeInMillis.toString(),
                hvarDateEnd = ""
        )

        orderHVARRepository.updateOrderHVARTransaction(transaction)
    }

    /**
     * Entries built here carry only the order detail, with saleType 1 and no product, store or
     * order id.
     */
    private fun makeOrderHVARCatalog () {
        orderHVARProductsCatalog = arrayListOf()
        orderDetailsHVARList.forEach {
            ProductHVARAndCatalogs().apply {
                saleType = 1
                orderDetails = it
                this.measurementeUnit = MeasureUnit(8, "PZA", "PZA")
                orderHVARProductsCatalog.add(this)
            }
        }
        orderHVARProductsCatalog.let {
            currentProductHVARCatalog.postValue(it)
        }
    }

    /**
     * Promotions become saleType 3 entries that carry the product's offer. promotionsHVARList must
     * be set, which getPromotionsHVARCatalog does just before calling this.
     */
    private fun makePromotionHVARRCatalog () {
        promotionsHVARProductsCatalog = arrayListOf()
        promotionsHVARProductsCatalogPaging = MutableLiveData<PagedList<ProductHVARAndCatalogs>>()

        val orderId = getOrderHVARId()
        promotionsHVARList.value!!.forEach { product->
            ProductHVARAndCatalogs().apply {
                orderHVARId = orderId
                storeId = store?.storeId
                saleType = 3
                productHVAR = product
                offer = product.offerHVAR
                this.measurementeUnit = MeasureUnit(8, "PZA", "PZA")
                promotionsHVARProductsCatalog.add(this)
            }
        }
        currentPromotionCardCatalog.postValue(promotionsHVARProductsCatalog)
    }

    /**
     * Debounce drops intermediate text: typing l, la and lat within 300 ms of each other emits
     * only lat. distinctUntilChanged then skips text equal to the last value emitted. That check
     * runs before lowercasing, so Lat after lat still triggers a search. Each value that gets
     * through updates query and runs the local filter on the main thread.
     */
    private fun initializeTextObserver() {
        publicSubject
                .debounce(DEBOUNCE_TIME, TimeUnit.MILLISECONDS) // Apply debounce of 300 milliseconds
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ // Listen for changes on text
                    query = it.toLowerCase()
                    searchProductsHVAR()
                }).also {
                    subscribe(it)
                }
    }

    /**
     * Filters the locally loaded catalog, not the server. It returns when the product catalog has
     * not been built yet or the catalog LiveData holds an empty list; a catalog LiveData never set
     * still goes ahead. An empty query matches every product, and a null nickName throws.
     */
    fun searchProductsHVAR() {
        if (!::productsHVARCatalog.isInitialized || currentProductHVARCatalog.value?.size == 0)
            return
        searchProductHVARCatalog.postValue(productsHVARCatalog.fold(mutableListOf<ProductHVARAndCatalogs>()) { acc, product ->

            val name = product.productHVAR?.nickName!!.toLowerCase()
            if(name.contains(query)){
                acc.add(product)
            }
            acc

        })
    }

    /**
     * Passes the caller's transaction straight to the repository, unlike setInformationOrder,
     * which builds one.
     */
    fun updateOrderHVARTransaction(orderHVARTransaction: OrderHVARTransaction){
        orderHVARRepository.updateOrderHVARTransaction(orderHVARTransaction)
    }

    /**
     * Sets three LiveData to null so observers receive null. setValue means this must run on the
     * main thread.
     */
    fun clear() {
        clearSaleById.value = null
        chargeSaleById.value = null
        selectedHVARProduct.value = null
    }

    /**
     * The reply body text is parsed as a Double; text that is not a number throws
     * NumberFormatException inside the callback. The amount is also stored on orderHVARData when
     * that session exists.
     */
    fun getLoyaltyAmount(totalamount: Double) {
        val storeId = store!!.storeId!!
        orderHVARRepository.getLoyaltyAmount(storeId, totalamount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val amount = it.string().toString().toDouble()
                    loyalty.value = amount
                    if(::orderHVARData.isInitialized)
                        orderHVARData.totalLoyalty = amount
                }, { throwable->
                    displayError(throwable)
                }).also { disposable -> subscribe(disposable) }
    }

    private fun displayError(throwable: Throwable){
        error.value = throwable
    }

    /**
     * Returns a new view model for any requested class. The cast is unchecked, so a request for an
     * unrelated class is not caught here.
     */
    class Factory @Inject constructor(
            private val orderHVARRepository: OrderHVARRepository
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return HVAROrderProductListViewModel(orderHVARRepository) as T
        }
    }


    /**
     * Loads the edited order's details using AppPreferences.orderHVARIdEdit, not the
     * orderHVARIdEdit field. Needs store and currentStore to be set. On success it marks editing
     * ready, loads the commerce configuration and builds the edit list. Tablets match the details
     * against the loaded catalog; other devices build the list from the details alone.
     */
    fun getOrderHVARDetails() {

        val optionsRequests = HashMap<String, Any>()
        val storeID = store!!.storeId!!
        optionsRequests["storeId"] = storeID
        optionsRequests["orderHVARId"] = AppPreferences.orderHVARIdEdit

        orderHVARRepository.getOrderHVARDetail(optionsRequests)
            .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.value = true }
            .subscribe({
                orderDetail.value = it
                // Set before building, so later catalog pages stop requesting the details again.
                isEditingReady = true


                // currentStore must hold a trade here, or the !! throws.
                getCommerceConfigurationHvar(currentStore.value!!.storeId)
                if (AppPreferences.isTabletDevice) {
                    makeEditOrderList()
                } else {
                    makeProductHVARCatalogEdit(it!!)
                }
                isLoading.value = false

            }, { throwable ->
                isLoading.value = false
                displayError(throwable)
            }).also { disposable -> subscribe(disposable) }

    }

    /**
     * Runs through runOnWorkerThread under the view model's lock, and only when no edit list
     * exists yet. Only tablets add entries: each detail with a presentation type and a non-zero
     * retail price is matched in productsHVARCatalog. Unmatched details are fetched
     * asynchronously, and getProductEdit adds them later. On other devices the posted list is
     * empty.
     */
    private fun makeEditOrderList() {
        runOnWorkerThread {
            synchronized(this@HVAROrderProductListViewModel) {
            if (salesProductEditOrder.value == null || salesProductEditOrder.value!!.isEmpty()) {
                dataEditOrder = arrayListOf()
                val productsWithSale = mutableListOf<SalesHVAREntity.SalesHVARProductEntity>()
                orderDetail.value?.forEach { item->
                    if(AppPreferences.isTabletDevice) {
                        if(item.presentationTypeId == null || item.priceRetail == 0.0){
                            return@forEach
                        }

                        productsWithSale.addAll(createPructsFromlist(item, productsHVARCatalog as ArrayList<ProductHVARAndCatalogs>))
                    }
                }


                salesProductEditOrder.postValue(productsWithSale)
            }
            }
        }
    }

    /**
     * Matches a catalog entry whose productGlobalId equals the detail's productId and returns its
     * sales entity, also adding it to dataEditOrder. With no match it returns an empty list, and
     * getProductEdit adds the product later.
     */
    fun createPructsFromlist(detail: OrderDetailsSession, products: ArrayList<ProductHVARAndCatalogs>): ArrayList<SalesHVAREntity.SalesHVARProductEntity> {
        var productsWithSale = arrayListOf<SalesHVAREntity.SalesHVARProductEntity>()
        var productsWithSaleList = products.find { it.productHVAR?.productGlobalId == detail.productId }
        if(productsWithSaleList!=null){



            val productOrder = SalesHVAREntity.SalesHVARProductEntity(detail.productId ?: 0,
                    2, detail.skuInternal, detail.quantity, productsWithSaleList)
            productsWithSale.add(productOrder)
            dataEditOrder.add(productOrder)
        }
        else {
            //obtener el sku de la orden pre llenada

            val skuInternalDetail = detail.skuInternal ?: ""
            val store=detail.storeId

            // A detail with no storeId is looked up with storeId 0.
            getProductEdit(skuInternalDetail,detail,store?:0)


        }


        return productsWithSale


    }

    /**
     * Looks the sku up on the server and keeps the first product of the first segment. It is added
     * to dataEditOrder only if no entry has the same productGlobalId, so two details for one
     * product add it once. The whole list is then posted again.
     */
    fun getProductEdit(key:String ,detail: OrderDetailsSession,storeId:Int) {

        val optionsRequest = hashMapOf<String, Any>(
                Pair("storeId", storeId),
                Pair("skuInternal", key)
        )

        orderHVARRepository.getSearchProducts(optionsRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { }
                .doOnTerminate { }
                .subscribe({ sessionProducts ->
                    val productos: ProductHVARModel?
                    productos=sessionProducts.firstOrNull()?.productSegments?.firstOrNull()?.productHVAR
                    if(productos!=null) {
                        val product = ProductHVARAndCatalogs()
                        product.saleType = 2
                        product.productHVAR = productos
                        product.storeId=storeId

                        val productOrder = SalesHVAREntity.SalesHVARProductEntity(detail.productId
                                ?: 0,
                                2, detail.skuInternal, detail.quantity, product)

                        // Uses the same lock as makeEditOrderList, so these additions do not
                        // interleave with its writes on the worker.
                        synchronized(this@HVAROrderProductListViewModel) {
                        var existe: SalesHVAREntity.SalesHVARProductEntity? = null
                        for (producto in dataEditOrder) {
                            if (producto.product.productHVAR?.productGlobalId ==
                                    productOrder.product.productHVAR?.productGlobalId) {
                                existe = producto
                                break
                            }
                        }
                        if (existe == null) {
                            dataEditOrder.add(productOrder)
                            salesProductEditOrder.postValue(dataEditOrder)

                        }
                        }
                    }

                }, { throwable ->

                    displayError(throwable)
                }).also { disposable -> subscribe(disposable) }
    }

        /**
         * Copies the shipping cost and the minimum online purchase into orderHVARData, and skips
         * them when no order has been set. isLoading is cleared both on terminate and on error.
         */
        fun getCommerceConfigurationHvar(storeId: Int) {
            orderHVARRepository.getCommerceConfigurationHvar(storeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { isLoading.value = true }
                .doOnTerminate { isLoading.value = false }
                .subscribe({
                    Timber.v("Response: $it")
                    if (::orderHVARData.isInitialized){
                        orderHVARData.costShipping = it.costShippingOnLine
                        orderHVARData.minimumAmountBuyOnLine = it.minimumAmountBuyOnLine
                    }
                }, { throwable ->
                    isLoading.value = false
                    displayError(throwable)
                }).also { disposable -> subscribe(disposable) }
        }

    /**
     * Stores the minimum online purchase for a new order, then posts 0 to chargeSaleById. Needs
     * store to hold a storeId.
     */
    fun getCommerceConfigurationHvarNewOrder() {
        val storeID = store!!.storeId!!
        orderHVARRepository.getCommerceConfigurationHvarNewOrder(storeID)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.value = true }
            .doOnTerminate { isLoading.value = false }
            .subscribe({

                orderHVARMinCost = it.minimumBuyOnline
                chargeSaleById.postValue(0)
            }, { throwable ->
                isLoading.value = false
                displayError(throwable)
            }).also { disposable -> subscribe(disposable) }
    }

}
