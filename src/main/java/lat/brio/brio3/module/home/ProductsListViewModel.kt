/*
 * Holds the data for the product sale screen. It publishes product lists, sale totals, store data,
 * banners, HVAR order state and promotion prompts through LiveData, and runs repository calls on
 * RxJava schedulers or worker threads. Construction reads the store, its pending sale and, on
 * tablets, the HVAR configuration on a worker thread. Promotions go from the server into the
 * database, then a chain of three queries builds the in-memory map mapPromotions (promotion →
 * product group → SKU → PromotionInfo). Each sale change runs iterateProductPromotions under the
 * view model's lock to count units, compute discounts, write promotion prices onto the sale's
 * products and signal updateSales.
 */
package lat.brio.brio3.module.home

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.microsoft.appcenter.analytics.Analytics
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import javax.inject.Inject
import lat.brio.brio3.R
import lat.brio.brio3.data.local.banner.BannerModel
import lat.brio.brio3.data.local.cashdrawer.CashDrawerSession
import lat.brio.brio3.data.local.funding.EbonusConfigurationResponse
import lat.brio.brio3.data.local.identity.Profile
import lat.brio.brio3.data.local.media.MediaLogModel
import lat.brio.brio3.data.local.notifications.Notifications
import lat.brio.brio3.data.local.product.PreSale
import lat.brio.brio3.data.local.product.ProductAndCatalogs
import lat.brio.brio3.data.local.product.ProductEntity
import lat.brio.brio3.data.local.product.ProductSearchResult
import lat.brio.brio3.data.local.product.SalesModel
import lat.brio.brio3.data.local.product.SalesModel.SalesEntity
import lat.brio.brio3.data.local.product.SalesModel.SalesEntity.SalesProductEntity
import lat.brio.brio3.data.local.promotion.MagicPromotion
import lat.brio.brio3.data.local.promotion.Promotion
import lat.brio.brio3.data.local.promotion.PromotionInfo
import lat.brio.brio3.data.local.promotion.PromotionProduct
import lat.brio.brio3.data.local.promotion.PromotionProductGroup
import lat.brio.brio3.data.local.promotion.PromotionProductSales
import lat.brio.brio3.data.local.service.ServiceHomepage
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.remote.BrioApiError
import lat.brio.brio3.data.remote.DefaultError
import lat.brio.brio3.data.remote.promotions.PromotionProductCompetence
import lat.brio.brio3.data.remote.promotions.PromotionResponse
import lat.brio.brio3.data.repository.AuthRepository
import lat.brio.brio3.data.repository.CashDrawerRepository
import lat.brio.brio3.data.repository.CatalogsRepository
import lat.brio.brio3.data.repository.LocationRepository
import lat.brio.brio3.data.repository.MultimediaRepository
import lat.brio.brio3.data.repository.NotificationRepository
import lat.brio.brio3.data.repository.OrderHVARRepository
import lat.brio.brio3.data.repository.ProductsRepository
import lat.brio.brio3.data.repository.PromotionsRepository
import lat.brio.brio3.data.repository.SalesRepository
import lat.brio.brio3.module.addressregister.SuburbObject
import lat.brio.brio3.module.ext.hide
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.hvar.utils.ORDER_RESCHEDULE_ID
import lat.brio.brio3.module.products.Utils
import lat.brio.brio3.module.promotions.utils.PromotionUtils
import lat.brio.brio3.utils.common.AppType
import lat.brio.core.data.local.remote.ErrorHandling
import lat.brio.core.ext.observeOnIO
import lat.brio.core.ext.observeOnUI
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase
import lat.brio.hvarcore.data.local.hvar.OrderHVARSession
import timber.log.Timber

class ProductsListViewModel @Inject constructor(
    internal val repo: ProductsRepository,
    private val salesRepository: SalesRepository,
    private val orderHVARRepository: OrderHVARRepository,
    private val cashDrawerRepository: CashDrawerRepository,
    private val authRepository: AuthRepository,
    private val multimediaRepository: MultimediaRepository,
    private val promotionsRepository: PromotionsRepository,
    private var locationRepository: LocationRepository,
    private val catalogsRepository: CatalogsRepository,
    internal val notificationRepository: NotificationRepository
) : ViewModelBase() {

    @get:JvmName("getErrorProperty") val error = MutableLiveData<Throwable>()
    @get:JvmName("getIsLoading") val isLoading = MutableLiveData<Boolean>()
    @get:JvmName("getSelectedProductProperty") val selectedProduct = MutableLiveData<ProductAndCatalogs>()
    @get:JvmName("getSelectedBulkProductProperty") val selectedBulkProduct = MutableLiveData<SalesProductEntity>()
    /**
     * The var holders can be swapped through their setters. Observers registered on the replaced
     * instance get nothing posted to the new one, so observers must be attached again after a
     * setter call.
     */
    @get:JvmName("getSelectedSaleIdProperty") @set:JvmName("setSelectedSaleIdProperty") var selectedSaleId = MutableLiveData<Int>()
    @get:JvmName("getClearSaleByIdProperty") @set:JvmName("setClearSaleByIdProperty") var clearSaleById = MutableLiveData<Int>()
    @get:JvmName("getTotalSaleProperty") @set:JvmName("setTotalSaleProperty") var totalSale = MutableLiveData<List<Double>>()
    @get:JvmName("getProductsQuantityProperty") @set:JvmName("setProductsQuantityProperty") var productsQuantity = MutableLiveData<List<Double>>()
    @get:JvmName("getChargeSaleByIdProperty") @set:JvmName("setChargeSaleByIdProperty") var chargeSaleById = MutableLiveData<Int>()
    @get:JvmName("getPendingSaleProperty") @set:JvmName("setPendingSaleProperty") var pendingSale = MutableLiveData<PreSale?>()
    @get:JvmName("getEnabledButtonProperty") @set:JvmName("setEnabledButtonProperty") var enabledButton = MutableLiveData<Boolean>()
    @get:JvmName("getCurrentStoreObjectProperty") @set:JvmName("setCurrentStoreObjectProperty") var currentStoreObject = MutableLiveData<Trade?>()
    @get:JvmName("getShowListDetailsProperty") @set:JvmName("setShowListDetailsProperty") var showListDetails = MutableLiveData<Boolean>()
    @get:JvmName("getIsValidZipCode") val isValidZipCode = MutableLiveData<Boolean>()
    @get:JvmName("getUserSuburbProperty") @set:JvmName("setUserSuburbProperty") var userSuburb = MutableLiveData<SuburbObject?>()
    /**
     * Homepage modules sorted by their order field, or null after a failed request.
     */
    @get:JvmName("getServicesProperty") val services = MutableLiveData<List<ServiceHomepage>?>()
    @get:JvmName("getNotificationProperty") val notification = MutableLiveData<Notifications?>()
    /**
     * Scheduled delivery of the matched order, set by getHVAROrderList(true).
     */
    @get:JvmName("getOrderminimumdateProperty") val orderminimumdate = MutableLiveData<String?>()
    /**
     * Order chosen in getHVAROrderList; sendHvarConfirmationSelection sends nothing while this is
     * null.
     */
    @get:JvmName("getOrderHVARSessionMutableProperty") val orderHVARSessionMutable = MutableLiveData<OrderHVARSession?>()
    /**
     * Option picked for the order; getHVAROrderList compares it with ORDER_RESCHEDULE_ID to decide
     * whether to format a new date.
     */
    @get:JvmName("getOrderCheckedOptionIdProperty") val orderCheckedOptionId = MutableLiveData<Int?>()
    /**
     * Date read when the checked option is ORDER_RESCHEDULE_ID and formatted into the order's
     * reScheduledDelivery.
     */
    @get:JvmName("getOrderHVARModifiedDateProperty") val orderHVARModifiedDate = MutableLiveData<Date?>()
    @get:JvmName("getShowCancelationSuccessProperty") val showCancelationSuccess = MutableLiveData<Boolean>()
    @get:JvmName("getShowResheduleSuccessProperty") val showResheduleSuccess = MutableLiveData<Boolean>()
    @get:JvmName("getConfirmationCompleteProperty") val confirmationComplete = MutableLiveData<Boolean>()
    @get:JvmName("getCurrentStoreTradeProperty") @set:JvmName("setCurrentStoreTradeProperty") var currentStoreTrade = MutableLiveData<Trade>()
    @get:JvmName("getBannerListProperty") @set:JvmName("setBannerListProperty") var bannerList = MutableLiveData<List<BannerModel>>()
    private var bannerListSmartphone =
        MutableLiveData<List<BannerModel>>()
    /**
     * Set to the banner list's size when getBannersByStoreId succeeds and to 0 when it fails.
     */
    private val bannersCounter = MutableLiveData<Int>()
    @get:JvmName("getTotaldiscountSaleProperty") @set:JvmName("setTotaldiscountSaleProperty") var totaldiscountSale = MutableLiveData<List<Double>>()
    @get:JvmName("getStoreIdProperty") @set:JvmName("setStoreIdProperty") var storeId = MutableLiveData<Int>()
    @get:JvmName("getCurrentSKUSelectedProperty") @set:JvmName("setCurrentSKUSelectedProperty") var currentSKUSelected = MutableLiveData<String>()
    @get:JvmName("getClickIconSearchProperty") @set:JvmName("setClickIconSearchProperty") var clickIconSearch = MutableLiveData<Boolean>(false)
    private var nextView = MutableLiveData<Boolean?>()
    /**
     * Query key for products: "all", "bulk", "fav", "#" or a starting letter. Each new value makes
     * the switchMap at products ask repo.getVisibleProducts for a fresh list.
     */
    private val searchQuery = MutableLiveData<String>()
    @get:JvmName("getSaleEntityProperty") @set:JvmName("setSaleEntityProperty") var saleEntity = MutableLiveData<SalesEntity?>()
    /**
     * Written from the HVAR configuration callback. It is a plain field rather than LiveData, so
     * readers only see the value held at the moment they read it.
     */
    @get:JvmName("getActiveHvarProperty") @set:JvmName("setActiveHvarProperty") var activeHvar: Boolean = false

    private var remaining: Double = 0.toDouble()
    private var transactionId = 0

    private val queryLiveData = MutableLiveData<String>()

    /**
     * Filled once by the init worker and null until then. createExpressProduct and
     * updateStatusPromotions fall back to store id 0 while it is null.
     */
    private var currentStore: Trade? = null
    private val searchResult: LiveData<ProductSearchResult> = Transformations.map(queryLiveData) {
        repo.getVisibleProducts(it)
    }

    /**
     * Setting searchQuery drops the previous list's source and switches to the new query's paged
     * data.
     */
    @get:JvmName("getProductsProperty") val products: LiveData<PagedList<ProductAndCatalogs>> =
        Transformations.switchMap(searchQuery) { repo.getVisibleProducts(it).data }

    /**
     * Fed by pagedListObserver from the list that synchronizeProducts builds on dataSourceFactory,
     * apart from products.
     */
    @get:JvmName("getProductsListProperty") val productsList = MutableLiveData<PagedList<ProductAndCatalogs>>()

    /**
     * promotionId → SKU → number of promotion units applied. clearTmpProductCount resets every
     * count to 0, and promotionDiscount fills the counts in.
     */
    private var promotionsApplysById = HashMap<Int, HashMap<String, Int>>()
    private val currentProfile =
        MutableLiveData<Profile>()
    private var promotionsUtils = PromotionUtils()
    /**
     * Set to false when a new-promotion dialog is posted. While it is false,
     * checkIfPromotionIsAvailable, canshowBanner and canShowBannerNewPromotion give no reminder
     * until setShowDialogRemember(true) is called.
     */
    private var showDialogRemember = true

    @get:JvmName("getEnableFastPromotionProperty") @set:JvmName("setEnableFastPromotionProperty") var enableFastPromotion = MutableLiveData<Boolean>()
    @get:JvmName("getNewPromotionsShowingProperty") val newPromotionsShowing: ArrayList<Int> = ArrayList()
    /**
     * getPromotionsIdByProductCompetence does not touch it; showBannerPromotionAvailable removes a
     * promotion id before posting its banner.
     */
    private var newPromotionsRememberShowing = ArrayList<Int>()

    @get:JvmName("getPromotionUpdateProperty") val promotionUpdate = MutableLiveData<Promotion>()
    @get:JvmName("getRemindPromotionActiveProperty") val remindPromotionActive = MutableLiveData<Promotion>()
    @get:JvmName("getPromotionSelectedProperty") @set:JvmName("setPromotionSelectedProperty") var promotionSelected: Promotion? = null
    private val remindPromotionSkuCompetence = MutableLiveData<Promotion>()
    @get:JvmName("getUpdateSalesProperty") val updateSales = MutableLiveData<Boolean>()
    @get:JvmName("getProductPromotionProperty") val productPromotion = MutableLiveData<PromotionProductSales?>()
    @get:JvmName("getNewPromotionProperty") val newPromotion = MutableLiveData<Promotion>()
    @get:JvmName("getRemindPromotionProperty") val remindPromotion = MutableLiveData<Promotion>()
    @get:JvmName("getResetSalePromotionProperty") val resetSalePromotion = MutableLiveData<Boolean>()

    /**
     * SKU → PromotionInfo built from active promotion-product rows, one entry per SKU, so a SKU in
     * several active rows keeps the last row read. tmpPromotions and mapPromotions share these
     * same PromotionInfo objects, so a quantity or price written through one map shows in the
     * others.
     */
    private var skuTmpPromotions = HashMap<String, PromotionInfo>()
    /**
     * groupProductId → SKU → PromotionInfo, filled by getAllPromotionsProductGroupDB from
     * skuTmpPromotions.
     */
    private var tmpPromotions = HashMap<Int, HashMap<String, PromotionInfo>>()
    /**
     * promotionId → groupProductId → SKU → PromotionInfo, the structure every sale calculation
     * walks. makePromotions rebuilds it on the main thread, and worker-thread sale passes read and
     * write it under the view model's lock.
     */
    private var mapPromotions = HashMap<
            Int,
            HashMap<
                    Int,
                    HashMap<
                            String,
                            PromotionInfo
                            >
                    >
            >()
    /**
     * groupProductId → units counted toward the group in the current discount pass.
     * preCalculateDiscountSales reads it with !!, so clearTmpProductCount must create every key
     * first.
     */
    private var tmpProductCount = HashMap<Int, Int>()
    /**
     * SKU → units of that SKU counted in the current discount pass, reset together with
     * tmpProductCount.
     */
    private var tmpSkuCount = HashMap<String, Int>()
    /**
     * SKU → MagicPromotion result of the latest discount pass; clearTmpProductCount replaces the
     * map before each pass.
     */
    private var discountList: HashMap<String, MagicPromotion> =
        HashMap()

    /**
     * Ids of promotions not yet accepted. Their discounts are kept out of discountList, and
     * savePromotionsResponse keeps only their first response.
     */
    private var tmpAvoidAcceptedPromotions: MutableList<Int> = ArrayList()
    /**
     * Ids listed here block the new-promotion dialog in checkIfPromotionIsAvailable. The class
     * itself never adds to it, so it is filled only through its accessors.
     */
    private var tmpShownAcceptedDialogs: MutableList<Int> = ArrayList()
    /**
     * promotionId → acumPromotionSale recorded the first time a not-accepted promotion reaches one
     * applied unit, so getPromotionsById is asked only once for it. The map is emptied on every
     * promotion reload, and clearPromoProd removes entries per SKU.
     */
    private var firstAdviseBannerList: HashMap<Int, Int> = HashMap()

    @get:JvmName("getOneClickSaleProperty") @set:JvmName("setOneClickSaleProperty") var oneClickSale = MutableLiveData<Boolean>()

    /**
     * Runs off the main thread, so every LiveData here is updated with postValue. storeId and
     * currentStoreObject stay empty for observers until it finishes, and getWalletConceptList and
     * getHVAROrderList need storeId by then.
     */
    init {
        runOnWorkerThread {
            currentStore = repo.readTrade()
            currentStore?.let { currentStoreTrade.postValue(it) }
            storeId.postValue(currentStore?.storeId)
            loadPendingSale()
            // The HVAR configuration is fetched only on tablet devices; elsewhere activeHvar stays
            // false.
            if (AppPreferences.isTabletDevice())
                getOrderHVARTransaction()
            currentStoreObject.postValue(currentStore)
        }
    }

    /**
     * Kotlin runs initializers in declaration order, so this field is assigned after the init
     * block has already started its worker. Code inside that worker must not use it.
     */
    private val dataSourceFactory = ProductsUserDemoDataSourceFactory(repo)

    fun getError(): MutableLiveData<Throwable> {
        return error
    }

    fun isLoading(): MutableLiveData<Boolean> {
        return isLoading
    }

    fun getSelectedProduct(): MutableLiveData<ProductAndCatalogs> {
        return selectedProduct
    }

    fun getSelectedBulkProduct(): MutableLiveData<SalesProductEntity> {
        return selectedBulkProduct
    }

    fun getSelectedSaleId(): MutableLiveData<Int> {
        return selectedSaleId
    }

    fun setSelectedSaleId(selectedSaleId: MutableLiveData<Int>) {
        this.selectedSaleId = selectedSaleId
    }

    fun getClearSaleById(): MutableLiveData<Int> {
        return clearSaleById
    }

    fun setClearSaleById(clearSaleById: MutableLiveData<Int>) {
        this.clearSaleById = clearSaleById
    }

    fun getTotalSale(): MutableLiveData<List<Double>> {
        return totalSale
    }

    fun setTotalSale(totalSale: MutableLiveData<List<Double>>) {
        this.totalSale = totalSale
    }

    fun getProductsQuantity(): MutableLiveData<List<Double>> {
        return productsQuantity
    }

    fun setProductsQuantity(productsQuantity: MutableLiveData<List<Double>>) {
        this.productsQuantity = productsQuantity
    }

    fun getChargeSaleById(): MutableLiveData<Int> {
        return chargeSaleById
    }

    fun setChargeSaleById(chargeSaleById: MutableLiveData<Int>) {
        this.chargeSaleById = chargeSaleById
    }

    fun getPendingSale(): MutableLiveData<PreSale?> {
        return pendingSale
    }

    fun setPendingSale(pendingSale: MutableLiveData<PreSale?>) {
        this.pendingSale = pendingSale
    }

    fun getEnabledButton(): MutableLiveData<Boolean> {
        return enabledButton
    }

    fun setEnabledButton(enabledButton: MutableLiveData<Boolean>) {
        this.enabledButton = enabledButton
    }

    fun getCurrentStoreObject(): MutableLiveData<Trade?> {
        return currentStoreObject
    }

    fun setCurrentStoreObject(currentStoreObject: MutableLiveData<Trade?>) {
        this.currentStoreObject = currentStoreObject
    }

    fun getShowListDetails(): MutableLiveData<Boolean> {
        return showListDetails
    }

    fun setShowListDetails(showListDetails: MutableLiveData<Boolean>) {
        this.showListDetails = showListDetails
    }

    fun isValidZipCode(): MutableLiveData<Boolean> {
        return isValidZipCode
    }

    fun getUserSuburb(): MutableLiveData<SuburbObject?> {
        return userSuburb
    }

    fun setUserSuburb(userSuburb: MutableLiveData<SuburbObject?>) {
        this.userSuburb = userSuburb
    }

    fun getServices(): MutableLiveData<List<ServiceHomepage>?> {
        return services
    }

    fun getNotification(): MutableLiveData<Notifications?> {
        return notification
    }

    fun getOrderminimumdate(): MutableLiveData<String?> {
        return orderminimumdate
    }

    fun getOrderHVARSessionMutable(): MutableLiveData<OrderHVARSession?> {
        return orderHVARSessionMutable
    }

    fun getOrderCheckedOptionId(): MutableLiveData<Int?> {
        return orderCheckedOptionId
    }

    fun getOrderHVARModifiedDate(): MutableLiveData<Date?> {
        return orderHVARModifiedDate
    }

    fun getShowCancelationSuccess(): MutableLiveData<Boolean> {
        return showCancelationSuccess
    }

    fun getShowResheduleSuccess(): MutableLiveData<Boolean> {
        return showResheduleSuccess
    }

    fun getConfirmationComplete(): MutableLiveData<Boolean> {
        return confirmationComplete
    }

    fun getRemaining(): Double {
        return remaining
    }

    fun setRemaining(remaining: Double) {
        this.remaining = remaining
    }

    fun getTransactionId(): Int {
        return transactionId
    }

    fun setTransactionId(transactionId: Int) {
        this.transactionId = transactionId
    }

    fun getCurrentStoreTrade(): MutableLiveData<Trade> {
        return currentStoreTrade
    }

    fun setCurrentStoreTrade(currentStoreTrade: MutableLiveData<Trade>) {
        this.currentStoreTrade = currentStoreTrade
    }

    fun getBannerList(): MutableLiveData<List<BannerModel>> {
        return bannerList
    }

    fun setBannerList(bannerList: MutableLiveData<List<BannerModel>>) {
        this.bannerList = bannerList
    }

    fun getBannerListSmartphone(): MutableLiveData<List<BannerModel>> {
        return bannerListSmartphone
    }

    fun setBannerListSmartphone(bannerListSmartphone: MutableLiveData<List<BannerModel>>) {
        this.bannerListSmartphone = bannerListSmartphone
    }

    fun getBannersCounter(): MutableLiveData<Int> {
        return bannersCounter
    }

    fun getTotaldiscountSale(): MutableLiveData<List<Double>> {
        return totaldiscountSale
    }

    fun setTotaldiscountSale(totaldiscountSale: MutableLiveData<List<Double>>) {
        this.totaldiscountSale = totaldiscountSale
    }

    fun getStoreId(): MutableLiveData<Int> {
        return storeId
    }

    fun setStoreId(storeId: MutableLiveData<Int>) {
        this.storeId = storeId
    }

    fun getActiveHvar(): Boolean {
        return activeHvar
    }

    fun setActiveHvar(activeHvar: Boolean) {
        this.activeHvar = activeHvar
    }

    fun getCurrentSKUSelected(): MutableLiveData<String> {
        return currentSKUSelected
    }

    fun setCurrentSKUSelected(currentSKUSelected: MutableLiveData<String>) {
        this.currentSKUSelected = currentSKUSelected
    }

    fun getClickIconSearch(): MutableLiveData<Boolean> {
        return clickIconSearch
    }

    fun setClickIconSearch(clickIconSearch: MutableLiveData<Boolean>) {
        this.clickIconSearch = clickIconSearch
    }

    fun getNextView(): MutableLiveData<Boolean?> {
        return nextView
    }

    fun setNextView(nextView: MutableLiveData<Boolean?>) {
        this.nextView = nextView
    }

    /**
     * Each call builds a new switchMap over the factory's current data source, so repeated calls
     * create separate LiveData chains. Keep and observe one of them.
     */
    fun getState(): LiveData<PagingAdapterRequestState> {
        return Transformations.switchMap(
            dataSourceFactory.mPromos,
            ProductsUserDemoDataSource::pagingAdapterRequestState
        )
    }

    /**
     * Same construction as getState, but it follows the data source's creatingState instead.
     */
    fun getCreationPromotionState(): LiveData<PagingAdapterCreationState> {
        return Transformations.switchMap(
            dataSourceFactory.mPromos,
            ProductsUserDemoDataSource::creatingState
        )
    }

    fun getSaleEntity(): MutableLiveData<SalesEntity?> {
        return saleEntity
    }

    fun setSaleEntity(saleEntity: MutableLiveData<SalesEntity?>) {
        this.saleEntity = saleEntity
    }

    fun getProducts(): LiveData<PagedList<ProductAndCatalogs>> {
        return products
    }

    fun getProductsList(): MutableLiveData<PagedList<ProductAndCatalogs>> {
        return productsList
    }

    /**
     * Returns the live map itself. resetPromotionsApplied replaces the field, so a reference kept
     * by a caller stops following later updates.
     */
    fun getPromotionsApplysById(): HashMap<Int, HashMap<String, Int>> {
        return promotionsApplysById
    }

    fun setPromotionsApplysById(promotionsApplysById: HashMap<Int, HashMap<String, Int>>) {
        this.promotionsApplysById = promotionsApplysById
    }

    fun getCurrentProfile(): MutableLiveData<Profile> {
        return currentProfile
    }

    fun getShowDialogRemember(): Boolean {
        return showDialogRemember
    }

    fun setShowDialogRemember(showDialogRemember: Boolean) {
        this.showDialogRemember = showDialogRemember
    }

    fun getEnableFastPromotion(): MutableLiveData<Boolean> {
        return enableFastPromotion
    }

    fun setEnableFastPromotion(enableFastPromotion: MutableLiveData<Boolean>) {
        this.enableFastPromotion = enableFastPromotion
    }

    fun getNewPromotionsShowing(): ArrayList<Int> {
        return newPromotionsShowing
    }

    fun getNewPromotionsRememberShowing(): ArrayList<Int> {
        return newPromotionsRememberShowing
    }

    fun setNewPromotionsRememberShowing(newPromotionsRememberShowing: ArrayList<Int>) {
        this.newPromotionsRememberShowing = newPromotionsRememberShowing
    }

    fun getPromotionUpdate(): MutableLiveData<Promotion> {
        return promotionUpdate
    }

    fun getRemindPromotionActive(): MutableLiveData<Promotion> {
        return remindPromotionActive
    }

    fun getPromotionSelected(): Promotion? {
        return promotionSelected
    }

    fun setPromotionSelected(promotionSelected: Promotion?) {
        this.promotionSelected = promotionSelected
    }

    fun getRemindPromotionSkuCompetence(): MutableLiveData<Promotion> {
        return remindPromotionSkuCompetence
    }

    fun getUpdateSales(): MutableLiveData<Boolean> {
        return updateSales
    }

    fun getProductPromotion(): MutableLiveData<PromotionProductSales?> {
        return productPromotion
    }

    fun getNewPromotion(): MutableLiveData<Promotion> {
        return newPromotion
    }

    fun getRemindPromotion(): MutableLiveData<Promotion> {
        return remindPromotion
    }

    fun getResetSalePromotion(): MutableLiveData<Boolean> {
        return resetSalePromotion
    }

    fun getSkuTmpPromotions(): HashMap<String, PromotionInfo> {
        return skuTmpPromotions
    }

    fun setSkuTmpPromotions(skuTmpPromotions: HashMap<String, PromotionInfo>) {
        this.skuTmpPromotions = skuTmpPromotions
    }

    fun getTmpPromotions(): HashMap<Int, HashMap<String, PromotionInfo>> {
        return tmpPromotions
    }

    fun setTmpPromotions(tmpPromotions: HashMap<Int, HashMap<String, PromotionInfo>>) {
        this.tmpPromotions = tmpPromotions
    }

    fun getMapPromotions(): HashMap<Int, HashMap<Int, HashMap<String, PromotionInfo>>> {
        return mapPromotions
    }

    fun setMapPromotions(mapPromotions: HashMap<Int, HashMap<Int, HashMap<String, PromotionInfo>>>) {
        this.mapPromotions = mapPromotions
    }

    fun getTmpProductCount(): HashMap<Int, Int> {
        return tmpProductCount
    }

    fun setTmpProductCount(tmpProductCount: HashMap<Int, Int>) {
        this.tmpProductCount = tmpProductCount
    }

    fun getDiscountList(): HashMap<String, MagicPromotion> {
        return discountList
    }

    fun setDiscountList(discountList: HashMap<String, MagicPromotion>) {
        this.discountList = discountList
    }

    fun getTmpAvoidAcceptedPromotions(): MutableList<Int> {
        return tmpAvoidAcceptedPromotions
    }

    fun setTmpAvoidAcceptedPromotions(tmpAvoidAcceptedPromotions: MutableList<Int>) {
        this.tmpAvoidAcceptedPromotions = tmpAvoidAcceptedPromotions
    }

    fun getTmpShownAcceptedDialogs(): MutableList<Int> {
        return tmpShownAcceptedDialogs
    }

    fun setTmpShownAcceptedDialogs(tmpShownAcceptedDialogs: MutableList<Int>) {
        this.tmpShownAcceptedDialogs = tmpShownAcceptedDialogs
    }

    fun getFirstAdviseBannerList(): HashMap<Int, Int> {
        return firstAdviseBannerList
    }

    fun setFirstAdviseBannerList(firstAdviseBannerList: HashMap<Int, Int>) {
        this.firstAdviseBannerList = firstAdviseBannerList
    }

    fun getOneClickSale(): MutableLiveData<Boolean> {
        return oneClickSale
    }

    fun setOneClickSale(oneClickSale: MutableLiveData<Boolean>) {
        this.oneClickSale = oneClickSale
    }

    /**
     * Called from the init worker thread, hence postValue. A stored pending sale is offered again
     * unless one of its payments has payment method id 3; in that case the sale is deleted and
     * null is posted. With no stored sale, null is posted. Every payment must carry a payment
     * method or !! throws.
     */
    fun loadPendingSale() {
        salesRepository.getPendingSale()?.let { preSale ->
            val payments = preSale.payments
            val filtered =
                payments.filter { (_, paymentMethod) -> paymentMethod!!.paymentMethodId == 3 }
            if (filtered.isEmpty()) {
                this.pendingSale.postValue(preSale)
            } else {
                salesRepository.deleteSale(preSale.sale)
                this.pendingSale.postValue(null)
            }
        } ?: this.pendingSale.postValue(null)
    }

    fun getAllProducts() {
        // Tablets always take the query path. On other devices only an authenticated user with an
        // account does; everyone else loads through dataSourceFactory.
        if (if (AppPreferences.isTabletDevice()) true else AppPreferences.isAuthenticated() && AppPreferences.hasAccount) {
            // Uses setValue, so the caller must be on the main thread; the same holds for the
            // other query setters.
            searchQuery.value = "all"
        } else {
            dataSourceFactory.getAllProducts()
        }
    }

    fun getBulkProducts() {
        if (if (AppPreferences.isTabletDevice()) true else AppPreferences.isAuthenticated() && AppPreferences.hasAccount) {
            searchQuery.value = "bulk"
        } else {
            dataSourceFactory.getBulkProducts()
        }
    }

    fun getOrderHVARTransaction() {
        orderHVARRepository.getHvarConfiguration().observeOnUI(
            {
                // activeHvar changes only when both the configuration and its hvar flag are
                // non-null; otherwise it keeps its earlier value.
                it?.let {
                    it.hvar?.let { active ->
                        setActiveHvar(active)
                    }
                }
            },
            {
                Timber.e(it)
            }
        )
    }

    /**
     * Posts the cached store again so observers of currentStoreObject refresh; the store is not
     * read again.
     */
    fun updateDrawerValues() {
        runOnWorkerThread {
            currentStoreObject.postValue(currentStore)
        }
    }

    /**
     * Marks the stored identity as not coming from a login and saves it on a worker thread.
     * readIdentity must return an identity or !! throws.
     */
    fun closeMobileUserSession() {
        runOnWorkerThread {
            val identity = authRepository.readIdentity()!!
            identity.isTokenFromLogin = false
            authRepository.updateIdentity(identity)
        }
    }

    fun getFavoriteProducts() {
        searchQuery.value = "fav"
    }

    fun queryProductsStartByPattern(letter: String) {
        searchQuery.value = letter
    }

    fun queryProductsStartByNumber() {
        searchQuery.value = "#"
    }

    fun addProductToSale(item: ProductAndCatalogs) {
        selectedProduct.value = item
    }

    fun addBulkProductToSale(bulkProduct: SalesProductEntity) {
        selectedBulkProduct.value = bulkProduct
    }

    fun setCurrentSaleId(saleId: Int) {
        selectedSaleId.value = saleId
    }

    fun clearSaleById(saleId: Int) {
        clearSaleById.value = saleId
    }

    fun chargeSaleById() {
        // With no sale selected, 0 is sent.
        chargeSaleById.value = selectedSaleId.value ?: 0
    }

    /**
     * Replaces the list with a changed copy so observers receive a new value. Nothing happens
     * while the list is null, and saleId must be a valid index. Example: [10.0, 0.0] with
     * setTotalBySaleId(1, 5.5) becomes [10.0, 5.5].
     */
    fun setTotalBySaleId(saleId: Int, value: Double) {
        totalSale.value?.let {
            totalSale.value = it.toMutableList().apply {
                this[saleId] = value
            }
        }
    }

    /**
     * Same copy-and-replace rule as setTotalBySaleId, applied to the discount totals.
     */
    fun setTotalDiscountBySaleId(saleId: Int, value: Double) {
        totaldiscountSale.value?.let {
            totaldiscountSale.value = it.toMutableList().apply {
                this[saleId] = value
            }
        }
    }

    /**
     * Same copy-and-replace rule as setTotalBySaleId, applied to the quantities per sale.
     */
    fun setproductsQuantity(saleId: Int, value: Double) {
        productsQuantity.value?.let {
            productsQuantity.value = it.toMutableList().apply {
                this[saleId] = value
            }
        }
    }

    /**
     * Sends the product's current favorite flag to repo.updateFavorites. inventoryDetails and its
     * favorite flag must both be non-null or !! throws.
     */
    fun addOrRemoveFavorite(product: ProductEntity): LiveData<ProductAndCatalogs> {
        return Transformations.map(
            repo.updateFavorites(
                product.sku,
                product.inventoryDetails?.favorite!!
            )
        ) { it }
    }

    fun attepmtToUpdateProductPrice(product: Any) {
        repo.saveAttempt(product)
    }

    fun updateCloudProductFavorite(product: ProductEntity) {
        repo.updateCloudProductFavorite(product).observeOnIO(
            {
                Timber.d("Saving favorite product to Cloud")
            },

            {
                Timber.i(it)
            }
        )
    }

    /**
     * Makes the product visible and saves it on a worker thread. The returned LiveData receives
     * that same product object once the save is done.
     */
    fun registerExpressProduct(product: ProductEntity): MutableLiveData<ProductEntity> {
        val result = MutableLiveData<ProductEntity>()

        runOnWorkerThread {
            product.inventoryDetails?.visible = true
            repo.saveProduct(product)
            result.postValue(product)
        }

        return result
    }

    /**
     * Must be called on the main thread, since the loading flag is set with setValue both on
     * subscription and on termination. A non-null response supplies the server id, then the
     * product is inserted locally and emitted. A null response or any error emits null.
     */
    fun createExpressProduct(expressProduct: ProductEntity): LiveData<ProductEntity> {
        val result = MutableLiveData<ProductEntity>()

        // The name is stored with accents stripped, or as an empty string when stripAccents gives
        // null. The store id falls back to 0 until init has read the store.
        expressProduct.asciiProductName = Utils().stripAccents(expressProduct.productName) ?: ""
        expressProduct.storeId = currentStore?.storeId ?: 0

        val disposable = repo.createProductByCommerce(expressProduct)
            .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading().value = true }
            .doOnTerminate { isLoading().value = false }
            .subscribe(
                {
                    if (it != null) {
                        expressProduct.id = it.id
                        repo.insertProduct(expressProduct)
                        result.value = expressProduct
                    } else {
                        result.value = null
                    }
                },

                {
                    result.postValue(null)
                }
            )

        subscribe(disposable)
        return result
    }

    /**
     * Fire and forget: success and failure are only logged.
     */
    fun setMultimediaLog(mediaLogModel: MediaLogModel) {
        val disposable = multimediaRepository
            .setLogMultimedia(mediaLogModel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    Timber.d("Log de media enviado con exito")
                },

                {
                    Timber.d("Error al enviar multimedia: $it")
                }
            )

        subscribe(disposable)
    }

    /**
     * Failures go to error through displayError, and the returned LiveData then never receives a
     * value.
     */
    fun getCurrentCashDrawer(deviceId: String): LiveData<CashDrawerSession> {
        val data = MutableLiveData<CashDrawerSession>()
        val disposable = cashDrawerRepository.getCurrentDrawerSessionData(deviceId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    data.postValue(it)
                },

                {
                    displayError(it)
                }
            )

        subscribe(disposable)
        return data
    }

    /**
     * Only the Express app in the country with id HomeActivity.ECUADOR_ID hides the header's
     * paynet container. Every other case leaves the header as it is, and a null header does
     * nothing.
     */
    fun configHeaderComponents(header: View?) {
        if (AppType.current == AppType.Express && AppPreferences.countryId == HomeActivity.ECUADOR_ID) {
            header?.findViewById<LinearLayout>(R.id.paynet_container)?.hide()
        }
    }

    /**
     * storeId must already hold a value (posted by init) or !! throws. The returned LiveData
     * receives only the amounts part of the response.
     */
    fun getWalletConceptList(): LiveData<EbonusConfigurationResponse.WalletConfigurationAmounts> {
        val data = MutableLiveData<EbonusConfigurationResponse.WalletConfigurationAmounts>()
        val disposable = cashDrawerRepository.getWalletConceptList(storeId.value!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { }
            .doOnTerminate { }
            .subscribe(
                {
                    data.postValue(it.amounts)
                },

                {
                    displayError(it)
                }
            )

        subscribe(disposable)
        return data
    }

    fun findBySKU(sku: String): LiveData<ProductEntity?> {
        return Transformations.map(repo.findBySKU(sku)) { it }
    }

    /**
     * Looks the scanned code up as a SKU. Any failure posts null, so observers must handle a null
     * product.
     */
    fun tryFindProductByBarCode(barCode: String): MutableLiveData<ProductAndCatalogs> {
        val data = MutableLiveData<ProductAndCatalogs>()
        val disposable = repo.findProductBySKU(barCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { productAndCatalogs ->
                    data.postValue(productAndCatalogs)
                },

                {
                    data.postValue(null)
                })

        subscribe(disposable)
        return data
    }

    /**
     * On success the product is inserted locally and wrapped in a new ProductAndCatalogs; on
     * failure null is posted. Call it from the main thread, because the loading flag uses
     * setValue.
     */
    fun updateProductPrice(product: ProductEntity): LiveData<ProductAndCatalogs?> {
        val result = MutableLiveData<ProductAndCatalogs?>()
        val disposable = repo.updateCloudProductPrice(product)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading().value = true }
            .doOnTerminate { isLoading().value = false }
            .subscribe(
                {
                    repo.insertProduct(product)
                    result.postValue(ProductAndCatalogs().apply { this.product = product })
                },

                {
                    result.postValue(null)
                }
            )

        subscribe(disposable)
        return result
    }

    private fun showProgress() {
        isLoading.value = true
    }

    private fun hideProgress() {
        isLoading.value = false
    }

    private fun displayError(error: Throwable) {
        this.error.value = error
    }

    /**
     * LiveData hands its last value to each new observer, so the sale triggers and selected
     * products are set to null here to keep them from firing again. oneClickSale goes back to
     * false.
     */
    fun clear() {
        clearSaleById.value = null
        chargeSaleById.value = null
        selectedProduct.value = null
        selectedBulkProduct.value = null
        oneClickSale.value = false
    }

    fun clearProductReferences() {
        selectedProduct.value = null
        selectedBulkProduct.value = null
    }

    fun getBannersByStoreId(
        storeId: Int,
        deviceId: Int,
        isActive: Boolean,
        allowPaging: Boolean,
        appId: Int,
        moduleId: Int
    ) {
        val disposable = multimediaRepository.getBannersListByStore(
            storeId,
            deviceId,
            isActive,
            allowPaging,
            appId,
            moduleId
        )
            .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // The list is posted while the counter is set directly, so observers can get
                    // the counter before the list. On failure only the counter changes, to 0, and
                    // the earlier list stays.
                    getBannerList().postValue(it)
                    getBannersCounter().value = it?.size
                },

                {
                    getBannersCounter().value = 0
                })

        subscribe(disposable)
    }

    /**
     * Downloads every promotion for the store and stores it through savePromotionsResponse.
     * firstAdviseBannerList is emptied first so first-use notices can fire again. On failure both
     * promotion tables are dropped, leaving no local promotions.
     */
    fun getAllPromotions(storeId: Int, isNewPromotion: Boolean = false, promotionId: Int = 0) {
        firstAdviseBannerList = HashMap()
        val disposable = promotionsRepository.getAllPromotions(storeId)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Same lock that worker-thread sale passes take, so tmpAvoidAcceptedPromotions
                    // is not reset in the middle of such a pass.
                    synchronized(this) {
                        tmpAvoidAcceptedPromotions = ArrayList()
                        savePromotionsResponse(it)

                        // The banner refresh runs only for a new promotion with a positive id,
                        // through getPromotionsByIdBanner on a worker thread.
                        if (isNewPromotion && promotionId > 0) {
                            getPromotionsByIdBanner(promotionId)
                        }
                    }
                },

                {
                    promotionsRepository.dropTablePromotions()
                    promotionsRepository.dropTablePromotionsProducts()
                    Timber.e(it)
                })

        subscribe(disposable)
    }

    /**
     * Keeps each accepted promotion. An unaccepted one is kept only the first time its id appears
     * and is then recorded in tmpAvoidAcceptedPromotions. All lists are saved in order on one
     * worker thread, and promotions are then reloaded from the database on the main thread.
     */
    private fun savePromotionsResponse(response: List<PromotionResponse>?) {
        val promotionResponseList: MutableList<PromotionResponse> =
            ArrayList<PromotionResponse>()
        val promotion: MutableList<Promotion?> = ArrayList<Promotion?>()
        val promotionProductGroupList: MutableList<PromotionProductGroup?> =
            ArrayList<PromotionProductGroup?>()
        val promotionProductList: MutableList<PromotionProduct?> =
            ArrayList<PromotionProduct?>()
        val promotionProductCompetenceList: MutableList<PromotionProductCompetence?> =
            ArrayList<PromotionProductCompetence?>()

        response?.forEach {
            if (!tmpAvoidAcceptedPromotions.contains(it.promotionId) || it.accepted) {
                if (!it.accepted) {
                    tmpAvoidAcceptedPromotions.add(it.promotionId)
                }
                promotionResponseList.add(it)
                promotion.add(it.promotion)
                promotionProductCompetenceList.addAll(it.groupProductsCompetence)
                it.groupProducts.forEach { product ->
                    promotionProductGroupList.add(product.getPromotionProductGroup())
                    product.relatedProducts.forEach { relatedProduct ->
                        promotionProductList.add(relatedProduct)
                    }
                }
            }
        }
        // Only promotions are reloaded. The SKU and group maps built by getAllPromotionsProductsBD
        // are reused as they are, so new promotion products appear in mapPromotions only after
        // that chain runs again.
        runOnWorkerThread {
            promotionsRepository.savePromotions(promotion.filterNotNull())
            promotionsRepository.savePromotionsProductGroup(promotionProductGroupList.filterNotNull())
            promotionsRepository.savePromotionsProduct(promotionProductList.filterNotNull())
            promotionsRepository.savePromotionsProductCompetence(promotionProductCompetenceList.filterNotNull())
            AndroidSchedulers.mainThread().scheduleDirect { getAllPromotionsDB() }
        }
    }

    /**
     * First step of a three-step chain: SKU rows here, then groups
     * (getAllPromotionsProductGroupDB), then promotions (getAllPromotionsDB). Each step starts
     * from the previous step's success on the main thread. An empty result stops the chain, and
     * mapPromotions stays empty because it was reset here.
     */
    fun getAllPromotionsProductsBD() {
        skuTmpPromotions = HashMap()
        tmpPromotions = HashMap()
        mapPromotions = HashMap()
        val disposable = promotionsRepository.getAllPromotionsProductsBD()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                Timber.i("Inicio de Consulta Promociones")
            }
            .doOnTerminate {
                Timber.i("Fin de Consulta Promociones Products")
            }
            .subscribe(
                {
                    if (it.isNotEmpty()) {
                        for (i in it) {
                            if (i.active) {
                                // Only ids and the SKU are known at this step. The zero
                                // placeholders for counts, prices and accumulated values are
                                // filled later by the group and promotion steps and by the sale
                                // calculations.
                                skuTmpPromotions[i.sku] = PromotionInfo(
                                    i.promotionId,
                                    promotionsUtils.ZERO,
                                    i.groupProductId,
                                    promotionsUtils.ZERO_PRICE,
                                    promotionsUtils.ZERO,
                                    promotionsUtils.ZERO,
                                    promotionsUtils.ZERO,
                                    promotionsUtils.ZERO,
                                    promotionsUtils.ZERO,
                                    i.productId,
                                    promotionsUtils.ZERO_PRICE,
                                    promotionsUtils.ZERO_PRICE,
                                    promotionsUtils.ZERO_ACUM,
                                    i.sku,
                                    promotionsUtils.FALSE
                                )
                            }
                        }

                        getAllPromotionsProductGroupDB()
                    }
                },
                {
                    Timber.i("Hubo un error al consultar las promociones")
                })

        subscribe(disposable)
    }

    fun getAllPromotionsProductGroupDB() {
        // Resets only the group map. skuTmpPromotions must already be filled by
        // getAllPromotionsProductsBD, or no SKU matches.
        tmpPromotions = HashMap()

        val disposable = promotionsRepository.getAllPromotionProductGroupDB()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                Timber.i("Inicio de Consulta Promociones")
            }
            .doOnTerminate {
                Timber.i("Fin de Consulta Promociones PromotionGroups")
            }
            .subscribe(
                {
                    if (it.isNotEmpty()) {
                        for (i in it) {
                            if (i.active) {
                                // Every SKU of an active group gets the group's quantity as
                                // minItemsToApply. Example: a group row with quantity 3 and SKUs A
                                // and B gives both minItemsToApply 3 and files them under
                                // tmpPromotions[group].
                                for ((_, value) in skuTmpPromotions) {
                                    if (value.groupProductId == i.groupProductId) {
                                        value.minItemsToApply = i.quantity
                                        if (!(tmpPromotions.containsKey(i.groupProductId))) {
                                            tmpPromotions[i.groupProductId] = HashMap()
                                        }
                                        tmpPromotions[i.groupProductId]!!.put(value.sku, value)
                                    }
                                }
                            }
                        }

                        getAllPromotionsDB()
                    }
                },
                {
                })

        subscribe(disposable)
    }

    /**
     * Rebuilds mapPromotions from stored promotions, using the SKU and group maps as they stand.
     * savePromotionsResponse also calls it, without rebuilding those maps.
     */
    fun getAllPromotionsDB() {
        firstAdviseBannerList = HashMap()
        mapPromotions = HashMap()

        val disposable = promotionsRepository.getAllPromotionsDB()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                Timber.i("Inicio de Consulta Promociones")
            }
            .doOnTerminate {
                Timber.i("Fin de Consulta Promociones Promotions")
            }
            .subscribe(
                {
                    makePromotions(it)
                },
                {
                    Timber.e(it)
                })

        subscribe(disposable)
    }

    /**
     * For each active promotion, copies its type, sale price, accumulated and maximum counts and
     * accepted flag into every PromotionInfo of that promotion. Each matching group map is then
     * filed under mapPromotions[promotionId][groupId]. That map is the same object held in
     * tmpPromotions, so later quantity writes are shared. Runs under the lock because
     * worker-thread sale passes read mapPromotions.
     */
    private fun makePromotions(promoList: List<Promotion>) {
        if (promoList.isNotEmpty()) synchronized(this) {
            for (i in promoList) {
                if (i.active) {
                    for ((key, value) in tmpPromotions) {
                        for ((promoSku, promoObj) in skuTmpPromotions) {
                            if (promoObj.promotionId == i.promotionId) {
                                promoObj.promotionTypeId = i.promotionTypeId
                                promoObj.priceSale = i.priceSale
                                promoObj.acumPromotion = i.acumPromotion
                                promoObj.maxPromotion = i.maxPromotion
                                promoObj.accepted = i.accepted

                                // Every active promotion with at least one SKU entry gets a slot,
                                // even when none of its groups was loaded; that slot then stays an
                                // empty map.
                                if (!(mapPromotions.containsKey(i.promotionId))) {
                                    mapPromotions[i.promotionId] = HashMap()
                                }
                                // A group is filed once per promotion. The first SKU entry that
                                // files it decides whether the promotion is added to or removed
                                // from the not-accepted list.
                                if (key == promoObj.groupProductId) {
                                    if (!(mapPromotions[i.promotionId]!!.containsKey(key))) {
                                        if (!promoObj.accepted) {
                                            tmpAvoidAcceptedPromotions.add(promoObj.promotionId)
                                        } else {
                                            if (tmpAvoidAcceptedPromotions.contains(promoObj.promotionId)) {
                                                tmpAvoidAcceptedPromotions.remove(promoObj.promotionId)
                                            }
                                        }
                                        mapPromotions[i.promotionId]?.put(key, value)
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Tells the sale screen to recompute its promotions against the rebuilt map.
            resetSalePromotion.postValue(true)
        }
    }

    fun savePromotions(data: List<Promotion?>) {
        runOnWorkerThread {
            promotionsRepository.savePromotions(data.filterNotNull())
        }
    }

    fun savePromotionProducts(data: List<PromotionProduct?>) {
        runOnWorkerThread {
            promotionsRepository.savePromotionsProduct(data.filterNotNull())
        }
    }

    fun savePromotionsProductGroup(data: List<PromotionProductGroup?>) {
        runOnWorkerThread {
            promotionsRepository.savePromotionsProductGroup(data.filterNotNull())
        }
    }

    /**
     * Unlike the three savers above, this one writes on the calling thread.
     */
    fun savePromotionProductsCompetence(data: List<PromotionProductCompetence?>) {
        promotionsRepository.savePromotionsProductCompetence(data.filterNotNull())
    }

    /**
     * The lookup runs on a worker thread, so checkIfPromotionIsAvailable sets its dialog LiveData
     * with postValue.
     */
    fun getPromotionsById(id: Int) {
        runOnWorkerThread {
            promotionsRepository.getPromotionsByIdOrNull(id)?.let { promotionResponse ->
                checkIfPromotionIsAvailable(promotionResponse)
            }
        }
    }

    /**
     * Finds the promotion that lists the SKU as a competing product and posts it to
     * remindPromotionActive. Nothing is posted when either lookup finds nothing.
     */
    fun getPromotionsIdByProductCompetence(sku: String) {
        runOnWorkerThread {
            promotionsRepository.getPromotionsIdByProductCompetence(sku)?.let {
                promotionsRepository.getPromotionsByIdOrNull(it.promotionId)?.let { promotionResponse ->
                    remindPromotionActive.postValue(promotionResponse)
                }
            }
        }
    }

    fun getPromotionsByIdBanner(id: Int) {
        runOnWorkerThread {
            promotionsRepository.getPromotionsByIdOrNull(id)?.let { promotionResponse ->
                promotionUpdate.postValue(promotionResponse)
            }
        }

    }

    /**
     * Only promotions not yet accepted are handled. SalesModel.bannerPromotionId, shared across
     * the process, holds each promotion's dialog state. An absent or NOT_SHOW_DIALOG_NEW_PROMOTION
     * state posts the new-promotion dialog and moves the state to
     * NOT_SHOW_DIALOG_REMEMBER_PROMOTION. A later call posts a reminder only while
     * showDialogRemember is true, and the first path sets it to false.
     */
    private fun checkIfPromotionIsAvailable(promotion: Promotion) {
        if (!promotion.accepted) {
            var showNew = promotionsUtils.NOT_SHOW_DIALOG_NEW_PROMOTION
            if (SalesModel.bannerPromotionId.containsKey(promotion.promotionId)) {
                showNew = SalesModel.bannerPromotionId[promotion.promotionId]!!
            }

            if (showNew == promotionsUtils.NOT_SHOW_DIALOG_NEW_PROMOTION && !tmpShownAcceptedDialogs.contains(promotion.promotionId)) {
                SalesModel.bannerPromotionId[promotion.promotionId] = promotionsUtils.NOT_SHOW_DIALOG_REMEMBER_PROMOTION
                showDialogRemember = false

                updateShowPromotionPos(promotion.promotionId)
                newPromotion.postValue(promotion)
            } else if (showNew == promotionsUtils.NOT_SHOW_DIALOG_REMEMBER_PROMOTION && showDialogRemember) {
                updateShowPromotionPos(promotion.promotionId)
                remindPromotion.postValue(promotion)
            }
        }
    }

    fun updateStatusPromotions(promotionId: Int) {
        // The result arrives on the IO scheduler, so LiveData is updated with postValue; the
        // response is saved on the main thread.
        val result = promotionsRepository.updateStatusPromotions(currentStore?.storeId ?: 0, promotionId)
            .doOnSubscribe { isLoading().postValue(true) }
            .doOnTerminate { isLoading().postValue(false) }

        result.observeOnIO(
            {
                // Unlike getAllPromotions, tmpAvoidAcceptedPromotions is not reset before this
                // save, so an unaccepted promotion already on that list is left out.
                AndroidSchedulers.mainThread().scheduleDirect { savePromotionsResponse(it) }
            },

            {
                // On failure the error is posted; doOnTerminate resets isLoading in both cases.
                getError().postValue(it)
            }
        )
    }

    /**
     * Runs on the calling thread.
     */
    fun updateStatusPromotionsDB(promotionId: Int, accepted: Boolean) {
        promotionsRepository.updateStatusPromotionsDB(promotionId, accepted)
    }

    fun updateShowPromotionPos(promotionId: Int) {
        runOnWorkerThread {
            promotionsRepository.updateShowPromotionPos(promotionId)
        }
    }

    /**
     * A null result leaves productPromotion unchanged, while an error sets it to null.
     */
    fun getPromotionProductSales(sku: String) {
        val disposable = promotionsRepository.getPromotionProductSales(sku)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                it?.let { promotionSales ->
                    getProductPromotion().value = promotionSales
                }
            },
                {
                    getProductPromotion().value = null
                    Timber.i("No cuenta con promoción")
                })

        subscribe(disposable)
    }

    /**
     * accepted == 1 means the promotion is accepted and the whole sale is recomputed. Any other
     * value leads to the new-promotion or reminder dialog through getPromotionsById.
     */
    fun calculatePromotionSales(
        salesEntity: SalesEntity,
        product: PromotionProductSales
    ) {
        if (product.accepted == 1) {
            validateAllProductsPromotionSales(salesEntity, product.promotionId)
        } else {
            getPromotionsById(product.promotionId)
        }
    }

    /**
     * idPromotion defaults to 0 and only affects the banner lookup at the end of the pass.
     */
    fun validateAllProductsPromotionSales(
        salesEntity: SalesEntity,
        idPromotion: Int = 0
    ) {
        if (salesEntity.hasProducts()) {
            iterateProductPromotions(salesEntity, idPromotion)
        } else {
            // On the worker thread too: an empty sale's clearing mid-way through another sale's
            // iteration zeroed the quantities that sale was counting.
            runOnWorkerThread { synchronized(this@ProductsListViewModel) { clearPromotionsSale() } }
        }
    }

    /**
     * Zeroes the quantity of every SKU entry; callers hold the view model's lock.
     */
    private fun clearPromotionsSale() {
        mapPromotions.forEach { mapPromotion ->
            mapPromotion.value.forEach { groupPromotionItem ->
                groupPromotionItem.value.forEach { skuPromotionItem ->
                    // The entry being iterated, not a new lookup: the main thread may replace
                    // mapPromotions meanwhile (getAllPromotionsDB), and a lookup then finds nothing.
                    skuPromotionItem.value.quantity = 0
                }
            }
        }
    }

    /**
     * The whole pass runs on a worker thread under the view model's lock, so passes for different
     * sales do not interleave. Quantities are zeroed, then each sale product's quantity goes into
     * every matching SKU entry whose promotion still has units left (maxPromotion above
     * acumPromotion). Promotion units are recomputed after each write. Quantities are truncated to
     * Int: 2.7 becomes 2.
     */
    private fun iterateProductPromotions(
        salesEntity: SalesEntity,
        idPromotion: Int
    ) {
        runOnWorkerThread { synchronized(this@ProductsListViewModel) {
            clearPromotionsSale()
            HashMap<Int, Int>().clear()
            salesEntity.saleProducts.forEach { saleProducts ->
                mapPromotionsItem@ mapPromotions.forEach { mapPromotion ->
                    mapPromotion.value.forEach { groupPromotionItem ->
                        groupPromotionItem.value.forEach { skuPromotionItem ->
                            if (skuPromotionItem.key == saleProducts.value.product.product?.sku && skuPromotionItem.value.maxPromotion - skuPromotionItem.value.acumPromotion > 0) {
                                if (mapPromotions.containsKey(mapPromotion.key)) {
                                    if (mapPromotions[mapPromotion.key]!!.containsKey(groupPromotionItem.key)) {
                                        if (mapPromotions[mapPromotion.key]!![groupPromotionItem.key]!!.containsKey(
                                                skuPromotionItem.key
                                            )
                                        ) {
                                            // This key was just found while iterating, so the
                                            // lookup chain reaches the same PromotionInfo as
                                            // skuPromotionItem.value.
                                            mapPromotions[mapPromotion.key]!![groupPromotionItem.key]!![skuPromotionItem.key]!!.quantity =
                                                saleProducts.value.quantity.toInt()

                                        }
                                    }
                                }
                                // Runs again after each matching write. The discount step uses the
                                // state left after the last product.
                                preCalculatePromotionSales()
                            }

                        }
                    }
                }
            }

            // Discounts and the banner are computed only when online. Offline, quantities and
            // units are still updated, but discountList and product prices are left untouched.
            if (AppPreferences.isOnline()) {
                preCalculateDiscountSales(salesEntity.saleProducts)
                showBannerPromotionAvailable(idPromotion)
            }
        } }
    }

    /**
     * Called on the worker thread from iterateProductPromotions, so the lookup is synchronous and
     * the banner is posted. The id is removed from newPromotionsRememberShowing and a display is
     * recorded before posting.
     */
    fun showBannerPromotionAvailable(promotionId: Int) {
        promotionsRepository.getPromotionsByIdOrNull(promotionId)?.let { promotion ->
            if (canshowBanner(promotionId)) {
                newPromotionsRememberShowing.remove(promotionId)
                updateShowPromotionPos(promotionId)
                remindPromotionActive.postValue(promotion)
            }
        }
    }

    /**
     * Sends one App Center Analytics event named name, with the five strings as its properties.
     */
    fun appCenterEvents(
        name: String,
        screen: String,
        section: String,
        element: String,
        event: String,
        metadata: String
    ) {
        val promoEvents: MutableMap<String, String> = HashMap()
        promoEvents["screen"] = screen
        promoEvents["section"] = section
        promoEvents["element"] = element
        promoEvents["event"] = event
        promoEvents["metadata"] = metadata


        Analytics.trackEvent(
            name,
            promoEvents
        )
    }

    /**
     * Reads the state from SalesModel.bannerPromotionactiveId and defaults to
     * NOT_SHOW_DIALOG_REMEMBER_PROMOTION when absent. A promotion with no recorded state can
     * therefore be shown while showDialogRemember is true.
     */
    fun canshowBanner(promotionId: Int): Boolean {
        var showNew = promotionsUtils.NOT_SHOW_DIALOG_REMEMBER_PROMOTION
        if (SalesModel.bannerPromotionactiveId.containsKey(promotionId)) {
            showNew = SalesModel.bannerPromotionactiveId[promotionId]!!
        }

        return showNew == promotionsUtils.NOT_SHOW_DIALOG_REMEMBER_PROMOTION && showDialogRemember
    }

    /**
     * Same rule as canshowBanner, but reads SalesModel.bannerPromotionRemember.
     */
    fun canShowBannerNewPromotion(promotionId: Int): Boolean {
        var showNew = promotionsUtils.NOT_SHOW_DIALOG_REMEMBER_PROMOTION
        if (SalesModel.bannerPromotionRemember.containsKey(promotionId)) {
            showNew = SalesModel.bannerPromotionRemember[promotionId]!!
        }

        return showNew == promotionsUtils.NOT_SHOW_DIALOG_REMEMBER_PROMOTION && showDialogRemember
    }

    /**
     * Replaces the shared map, so every promotion's active-banner state returns to the default.
     */
    fun clearPromotionsBanners() {
        SalesModel.bannerPromotionactiveId = HashMap()
    }

    /**
     * Replacing this map makes checkIfPromotionIsAvailable treat every unaccepted promotion as not
     * yet announced.
     */
    fun clearPromotionsInactivesBanners() {
        SalesModel.bannerPromotionId = HashMap()
    }

    /**
     * Computes, per promotion, how many times it applies to the current quantities. In each group,
     * every SKU gets acumAmountGroup = group total quantity / minItemsToApply, using integer
     * division. The promotion's count is the smallest acumAmountGroup over its groups, capped by
     * units left, and all its SKUs get that count as acumPromotionSale.
     */
    fun preCalculatePromotionSales() {
        mapPromotionsItem@ mapPromotions.forEach { mapPromotion ->
            mapPromotion.value.forEach { groupPromotionItem ->
                var countAllGroupItem = 0

                groupPromotionItem.value.forEach { skuPromotionItem ->
                    countAllGroupItem += skuPromotionItem.value.quantity
                }

                groupPromotionItem.value.forEach { skuPromotionItem ->
                    val division = countAllGroupItem / skuPromotionItem.value.minItemsToApply
                    skuPromotionItem.value.acumAmountGroup = division
                }
            }

            // Declared per promotion, not per group, so the minimum runs across all groups: groups
            // giving 2 and 1 yield 1.
            var minPromotionGroupSales = promotionsUtils.INFINITE
            var minPromotionItemAmount = 0

            mapPromotion.value.forEach { groupPromotionItem ->
                groupPromotionItem.value.forEach { skuPromotionItem ->
                    minPromotionItemAmount =
                        skuPromotionItem.value.maxPromotion - skuPromotionItem.value.acumPromotion

                    if (minPromotionGroupSales > skuPromotionItem.value.acumAmountGroup) {
                        minPromotionGroupSales = skuPromotionItem.value.acumAmountGroup
                    }
                }
                // The units left come from the last SKU visited in the group. maxPromotion 5 and
                // acumPromotion 4 leave 1, which caps a group value of 2 down to 1.
                if (minPromotionGroupSales > minPromotionItemAmount) {
                    minPromotionGroupSales = minPromotionItemAmount
                }

                // A promotion with no SKU entries would keep INFINITE, so that becomes 0.
                if (minPromotionGroupSales == promotionsUtils.INFINITE) {
                    minPromotionGroupSales = 0
                }
            }

            mapPromotion.value.forEach { groupPromotionItem ->
                groupPromotionItem.value.forEach { skuPromotionItem ->
                    skuPromotionItem.value.acumPromotionSale = minPromotionGroupSales
                }
            }
        }
    }

    /**
     * doOnSubscribe sits below subscribeOn, which signals subscription on the calling thread, so
     * showProgress runs there and needs the main thread. A failure counts as an invalid zip code
     * and also reports the error.
     */
    fun validateZipCode(zipcode: String) {
        val params = HashMap<String, String>()
        params["zipCode"] = zipcode
        val disposable = orderHVARRepository.validateZipCode(params)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                showProgress()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    isValidZipCode().value = it
                    hideProgress()
                },
                { error ->
                    isValidZipCode().value = false
                    displayError(error)
                    hideProgress()
                })
        subscribe(disposable)
    }

    /**
     * Copies the location fields into a SuburbObject for userSuburb. A failure reports the error
     * and clears the loading flag.
     */
    fun locationsByZipCode(zipCode: String) {
        val disposable = locationRepository.locationsByZipCode(zipCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val item = SuburbObject(
                    it.zipCode,
                    it.townName,
                    it.stateName,
                    it.townId,
                    it.stateId,
                    it.suburb
                )
                userSuburb.value = item
            },
                { error ->
                    displayError(error)
                    hideProgress()
                })
        subscribe(disposable)
    }

    /**
     * Total units committed for one SKU across a promotion's groups: minItemsToApply ×
     * acumPromotionSale for each matching entry, e.g. 3 × 2 = 6.
     */
    private fun countAllGroupItems(
        groupPromo: HashMap<Int, HashMap<String, PromotionInfo>>,
        currentSku: String
    ): Int {
        var countAllProducts = 0
        groupPromo.forEach { (_, skuTmps) ->
            skuTmps.forEach { (skuTmp, promotionItem) ->
                if (skuTmp == currentSku)
                    countAllProducts += promotionItem.minItemsToApply * promotionItem.acumPromotionSale
            }
        }
        return countAllProducts
    }

    /**
     * Turns promotion counts into prices. Counters and discountList are reset first. For each sale
     * product and each promotion holding its SKU, units are counted up to what the promotion
     * covers, original and reduced totals are summed per promotion, and accepted promotions get a
     * MagicPromotion in discountList. Each product whose promotion lowers the price then gets its
     * price from promotionDiscount, and updateSales is posted at the end.
     */
    private fun preCalculateDiscountSales(salesProducts: MutableMap<Int, SalesEntity.SalesProductEntity>) {
        val discountFactors = getDiscountFactors()
        clearTmpProductCount()

        val originalPricesList = HashMap<Int, Double>()
        val reducePricesList = HashMap<Int, Double>()

        val originalPricesListByProduct = HashMap<Int, Double>()
        val reducePricesListByProduct = HashMap<Int, Double>()
        for (saleProduct in salesProducts.iterator()) {
            val quantity = saleProduct.value.quantity
            // availablePrice must be present on every sale product or !! throws. In this pass its
            // value stands for every SKU met for that product.
            val price = saleProduct.value.product.product?.availablePrice!!
            val saleProductPrice = price.toDouble()
            val sku = saleProduct.value.product.product?.sku

            mapPromotionsItem@ for (mapPromotion in mapPromotions.iterator()) {
                countAllGroupItems(mapPromotion.value, sku.toString())

                groupPromotionItem@ for (groupPromotionItem in mapPromotion.value.iterator()) {
                    skuPromotionItem@ for (skuPromotionItem in groupPromotionItem.value.iterator()) {
                        if (skuPromotionItem.key == sku) {
                            // Stores the unit price on the shared PromotionInfo; it is the base of
                            // originalPrice below.
                            skuPromotionItem.value.priceProduct = saleProductPrice

                            //We aggregate promotion sale quantity based on minimmum items to apply and number of occurrences
                            while (
                                tmpProductCount[groupPromotionItem.key]!! < skuPromotionItem.value.acumPromotionSale * skuPromotionItem.value.minItemsToApply &&
                                tmpSkuCount[skuPromotionItem.key]!! < skuPromotionItem.value.quantity
                            ) {
                                // Each step adds one unit to the group counter and one to the SKU
                                // counter. Counting stops at whichever limit comes first. Example:
                                // acumPromotionSale 1, minItemsToApply 3 and quantity 5 stop both
                                // counters at 3; with quantity 2 they stop at 2.
                                tmpProductCount[groupPromotionItem.key] =
                                    tmpProductCount[groupPromotionItem.key]!! + 1
                                tmpSkuCount[skuPromotionItem.key] =
                                    tmpSkuCount[skuPromotionItem.key]!! + 1
                            }
                        }
                    }

                    skuPromotionItem@ for (skuPromotionItem in groupPromotionItem.value.iterator()) {
                        val acumLimit = skuPromotionItem.value.acumPromotionSale
                        val priceToReduce = skuPromotionItem.value.priceSale
                        val originalPrice = skuPromotionItem.value.priceProduct * skuPromotionItem.value.quantity
                        // This loop only runs for promotions with SKU entries, and
                        // getDiscountFactors has a factor for each of them.
                        val discount = skuPromotionItem.value.priceSale * discountFactors[mapPromotion.key]!!
                        val aliquoteRemaining = tmpSkuCount[skuPromotionItem.key]!! * saleProductPrice
                        val aliquotePromotion = tmpSkuCount[skuPromotionItem.key]!! * discount
                        val priceSum = aliquotePromotion * (tmpSkuCount[skuPromotionItem.key]!!)
                        val aliquoteMax = discountFactors[mapPromotion.key]!!
                        // Example: unit price 10, quantity 5, 3 units counted and a promotional
                        // amount of 8 per unit give originalPrice 50, aliquoteRemaining 30,
                        // aliquotePromotion 24 and reducePrice 50 − 30 + 24 = 44.
                        val reducePrice = originalPrice - aliquoteRemaining + aliquotePromotion

                        if (skuPromotionItem.key == sku) {
                            // These sums act below only as a gate: a promotion enters discountList
                            // only when it has totals in both maps.
                            if (originalPricesList.containsKey(skuPromotionItem.value.promotionId)) {
                                originalPricesList[skuPromotionItem.value.promotionId] =
                                    originalPricesList[skuPromotionItem.value.promotionId]!! + originalPrice
                            } else {
                                originalPricesList[skuPromotionItem.value.promotionId] =
                                    originalPrice
                            }

                            if (reducePricesList.containsKey(skuPromotionItem.value.promotionId)) {
                                reducePricesList[skuPromotionItem.value.promotionId] =
                                    reducePricesList[skuPromotionItem.value.promotionId]!! + reducePrice
                            } else {
                                reducePricesList[skuPromotionItem.value.promotionId] =
                                    reducePrice
                            }
                        }
                    }
                }
            }

            //We prepare promos to be shown!
            mapPromotionsItem@ for (mapPromotion in mapPromotions.iterator()) {
                countAllGroupItems(mapPromotion.value, sku.toString())

                groupPromotionItem@ for (groupPromotionItem in mapPromotion.value.iterator()) {
                    skuPromotionItem@ for (skuPromotionItem in groupPromotionItem.value.iterator()) {
                        val acumLimit = skuPromotionItem.value.acumPromotionSale
                        val priceToReduce = skuPromotionItem.value.priceSale
                        val originalPrice = skuPromotionItem.value.priceProduct * skuPromotionItem.value.quantity
                        val discount = skuPromotionItem.value.priceSale * discountFactors[mapPromotion.key]!!
                        val aliquoteRemaining = saleProductPrice * tmpSkuCount[skuPromotionItem.key]!!
                        val aliquotePromotion = (tmpSkuCount[skuPromotionItem.key]!!) * discount
                        val priceSum = aliquotePromotion * (tmpSkuCount[skuPromotionItem.key]!!)
                        val aliquoteMax = discountFactors[mapPromotion.key]!!

                        if (
                            originalPricesList.containsKey(skuPromotionItem.value.promotionId) && reducePricesList.containsKey(
                                skuPromotionItem.value.promotionId
                            )
                        ) {
                            // An accepted promotion gets its MagicPromotion for this SKU. An
                            // unaccepted one whose count has just reached 1 asks getPromotionsById
                            // once, tracked through firstAdviseBannerList, so its dialog flow runs
                            // a single time.
                            if( (skuPromotionItem.key == sku) && !tmpAvoidAcceptedPromotions.contains(skuPromotionItem.value.promotionId) ) {
                                discountList[skuPromotionItem.key] =
                                    MagicPromotion(
                                        skuPromotionItem.value.promotionId,
                                        skuPromotionItem.value.sku,
                                        originalPrice,
                                        aliquoteRemaining,
                                        aliquotePromotion,
                                        acumLimit,
                                        skuPromotionItem.value.quantity
                                    )
                            }
                            else if( (skuPromotionItem.key == sku) && (skuPromotionItem.value.acumPromotionSale == 1) && !firstAdviseBannerList.containsKey(skuPromotionItem.value.promotionId) ) {
                                firstAdviseBannerList[skuPromotionItem.value.promotionId] = skuPromotionItem.value.acumPromotionSale
                                getPromotionsById(skuPromotionItem.value.promotionId)
                            }
                        }
                    }
                }
            }

            // Entries for this SKU with both amounts above 0 are summed per promotion. The first
            // map collects priceToSum and the second collects originalPrice.
            for (promotionItem in discountList.iterator()) {

                if ((promotionItem.value.priceToReduce > 0.0 && promotionItem.value.priceToSum > 0.0) && promotionItem.key == sku) {
                    if (originalPricesListByProduct.containsKey(promotionItem.value.promotionId)) {
                        originalPricesListByProduct[promotionItem.value.promotionId] =
                            originalPricesListByProduct[promotionItem.value.promotionId]!! + promotionItem.value.priceToSum
                        reducePricesListByProduct[promotionItem.value.promotionId] =
                            reducePricesListByProduct[promotionItem.value.promotionId]!! + promotionItem.value.originalPrice
                    } else {
                        originalPricesListByProduct[promotionItem.value.promotionId] =
                            promotionItem.value.priceToSum
                        reducePricesListByProduct[promotionItem.value.promotionId] =
                            promotionItem.value.originalPrice
                    }
                }
            }
        }

        // Second pass over the sale: promotionDiscount writes prices onto each product object.
        for (saleProduct in salesProducts.iterator()) {
            val quantity = saleProduct.value.quantity
            val price = saleProduct.value.product.product?.availablePrice!!
            val originalPrice = price.toDouble()
            val promoId = saleProduct.value.product
            val sku = saleProduct.value.product.product?.sku

            for (promotionItem in discountList.iterator()) {
                if (originalPricesListByProduct.containsKey(promotionItem.value.promotionId)) {
                    if ((promotionItem.value.priceToReduce > 0.0 && promotionItem.value.priceToSum > 0.0) && promotionItem.key == sku) {
                        // The price is applied only when the summed priceToSum is below the summed
                        // originalPrice for that promotion.
                        if (originalPricesListByProduct[promotionItem.value.promotionId]!! <
                            reducePricesListByProduct[promotionItem.value.promotionId]!!
                        ) {
                            promotionDiscount(promotionItem.value, promoId)
                        }
                    }

                } else {
                    // The entry is replaced by one with no applied units. The HashMap entry being
                    // iterated then returns the new value, so promotionDiscount takes its
                    // no-promotion branch and the product shows its original price with discount
                    // 0. Replacing a value is not a structural change, so iteration goes on.
                    if (promotionItem.key == sku) {
                        discountList[promotionItem.key] = MagicPromotion(
                            promotionItem.value.promotionId,
                            promotionItem.value.sku,
                            promotionItem.value.originalPrice,
                            0.0,
                            0.0,
                            0,
                            promotionItem.value.quantityProduct
                        )
                        promotionDiscount(promotionItem.value, promoId)
                    }
                }
            }
        }

        updateSales.postValue(true)
    }

    /**
     * For each promotion, adds the minItemsToApply of the first SKU met in each group and stores
     * FULL_FACTOR divided by the running total. The value left is therefore FULL_FACTOR over the
     * sum for all groups: groups needing 2 and 3 items give FULL_FACTOR / 5.
     */
    private fun getDiscountFactors(): HashMap<Int, Double> {
        var minItems = 0
        val discountFactors = HashMap<Int, Double>()
        for (mapPromotion in mapPromotions.iterator()) {
            minItems = 0
            for (groupPromotionItem in mapPromotion.value.iterator()) {
                var flag = true
                for (skuPromotionItem in groupPromotionItem.value.iterator()) {
                    if (flag) {
                        minItems += skuPromotionItem.value.minItemsToApply
                        flag = false
                    }
                    discountFactors[mapPromotion.key] = promotionsUtils.FULL_FACTOR / minItems
                }
            }
        }
        return discountFactors
    }

    /**
     * Zeroes every group and SKU counter and gives every SKU a zero MagicPromotion, so keys read
     * later with !! exist. A SKU found in several promotions keeps the entry of the promotion
     * visited last.
     */
    private fun clearTmpProductCount() {
        discountList = HashMap()
        for (mapPromotion in mapPromotions.iterator()) {
            // Each promotion gets a fresh map with every one of its SKUs set to 0.
            promotionsApplysById[mapPromotion.key] = HashMap()
            for (groupPromotionItem in mapPromotion.value.iterator()) {
                for (skuPromotionItem in groupPromotionItem.value.iterator()) {
                    tmpProductCount[groupPromotionItem.key] = 0
                    tmpSkuCount[skuPromotionItem.key] = 0
                    discountList[skuPromotionItem.key] = MagicPromotion(
                        skuPromotionItem.value.promotionId,
                        skuPromotionItem.key,
                        0.0,
                        0.0,
                        0.0,
                        0,
                        0
                    )

                    if (promotionsApplysById[mapPromotion.key] != null) {
                        if (promotionsApplysById.isNotEmpty() && promotionsApplysById.containsKey(
                                mapPromotion.key
                            )
                        ) {
                            promotionsApplysById[mapPromotion.key]?.put(skuPromotionItem.key, 0)
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes the promotion prices from the product, which must be non-null. All inner maps are
     * cleared before the outer one is replaced, so maps taken earlier from getPromotionsApplysById
     * become empty too.
     */
    fun resetPromotionsApplied(it: ProductAndCatalogs) {
        it.product!!.promotionPrice = 0.0
        it.ProductPromotionPrice = 0.0
        it.discountPriceProductPromotion = 0.0
        it.acumPromotion = 0
        it.promotionId = 0
        for (i in promotionsApplysById) {
            i.value.clear()
        }
        promotionsApplysById = HashMap()
        promotionsApplysById.clear()
        updateSales.postValue(true)
    }

    /**
     * With units applied, the promotion price per unit is (originalPrice − priceToReduce +
     * priceToSum) / appliedPromotions, and the discount is originalPrice minus that total, also
     * per unit. Example: originalPrice 50, priceToReduce 30, priceToSum 24 and appliedPromotions 1
     * give 44 and 6. With no quantity or no applied units, the product keeps originalPrice and no
     * discount.
     */
    private fun promotionDiscount(
        productPromotion: MagicPromotion,
        productAndCatalog: ProductAndCatalogs?
    ) {
        var priceAvailable = 0.0

        if (productPromotion.quantityProduct > 0 && productPromotion.appliedPromotions > 0) {
            val avai = productAndCatalog?.product?.availablePrice
            priceAvailable = avai?.toDouble() ?: 0.0

            var aliTotal =
                (productPromotion.originalPrice - productPromotion.priceToReduce) + (productPromotion.priceToSum)
            var discount =
                (productPromotion.originalPrice) - (aliTotal)

            productAndCatalog?.promotionId = productPromotion.promotionId
            productAndCatalog?.product?.promotionPrice =
                aliTotal / productPromotion.appliedPromotions
            productAndCatalog?.ProductPromotionPrice =
                aliTotal / productPromotion.appliedPromotions
            productAndCatalog?.discountPriceProductPromotion =
                discount / productPromotion.appliedPromotions
            productAndCatalog?.acumPromotion = productPromotion.appliedPromotions
        } else {
            productAndCatalog?.promotionId = productPromotion.promotionId
            productAndCatalog?.product?.promotionPrice = productPromotion.originalPrice
            productAndCatalog?.ProductPromotionPrice = productPromotion.originalPrice
            productAndCatalog?.discountPriceProductPromotion = 0.0
            productAndCatalog?.acumPromotion = 0
        }


        // The applied count is recorded only for promotions already present in
        // promotionsApplysById, which clearTmpProductCount sets up.
        if (promotionsApplysById[productPromotion.promotionId] != null) {
            promotionsApplysById[productPromotion.promotionId]!![productPromotion.sku] =
                productPromotion.appliedPromotions
            putPromotionsAppy(
                productPromotion.promotionId,
                productPromotion.sku,
                productPromotion.appliedPromotions,
                promotionsApplysById
            )
        }
    }

    /**
     * Creates the inner map when the promotion is missing, then sets sku to quantity, overwriting
     * any earlier count.
     */
    fun putPromotionsAppy(
        promotionId: Int,
        sku: String,
        quantity: Int,
        promotionsApplysById: HashMap<Int, HashMap<String, Int>>
    ) {
        if (promotionsApplysById.containsKey(promotionId)) {
            promotionsApplysById[promotionId]!![sku] = quantity
        } else {
            promotionsApplysById[promotionId] = HashMap()
            promotionsApplysById[promotionId]!![sku] = quantity
        }
    }

    /**
     * For each listed product linked to a promotion in mapPromotions, that promotion is looked up
     * once per call. Each of its SKU entries that is not accepted asks again, marks the promotion
     * as not accepted and strips the promotion from the product through clearPromoProd.
     */
    fun calculateForDisplayPromotions(productList: List<ProductAndCatalogs?>) {
        val promotionUpdate = HashMap<Int, Boolean>()
        if (productList.isNotEmpty()) {
            productList.forEach { catalog ->
                if (catalog != null) {
                    mapPromotionsItem@ mapPromotions.forEach { mapPromotion ->
                        mapPromotion.value.forEach { groupPromotionItem ->
                            groupPromotionItem.value.forEach { skuPromotionItem ->
                                if (skuPromotionItem.value.promotionId == catalog.promotionId) {
                                    if (!promotionUpdate.containsKey(catalog.promotionId!!)) {
                                        getPromotionsById(catalog.promotionId!!)
                                        promotionUpdate[catalog.promotionId!!] = true
                                    }

                                    if (!skuPromotionItem.value.accepted) {
                                        getPromotionsById(catalog.promotionId!!)
                                        if (!tmpAvoidAcceptedPromotions.contains(catalog.promotionId!!)) {
                                            tmpAvoidAcceptedPromotions.add(catalog.promotionId!!)
                                        }
                                        clearPromoProd(catalog, catalog.product!!.sku!!)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A skuItem of "0" clears every SKU; otherwise only entries with that SKU are cleared.
     * Removing the firstAdviseBannerList ids lets the one-time advice run again once the count
     * reaches 1.
     */
    fun clearPromoProd(product: ProductAndCatalogs, skuItem: String) {
        resetPromotionsApplied(product)
        if (skuItem != "0") {
            mapPromotion@ mapPromotions.forEach { mapPromotion ->
                mapPromotion.value.forEach { groupPromotionItem ->
                    groupPromotionItem.value.forEach { skuPromotionItem ->
                        if (skuPromotionItem.key == skuItem) {
                            firstAdviseBannerList.remove(skuPromotionItem.value.promotionId)
                            skuPromotionItem.value.quantity = 0
                        }
                    }
                }
            }
        } else {
            mapPromotion@ mapPromotions.forEach { mapPromotion ->
                mapPromotion.value.forEach { groupPromotionItem ->
                    groupPromotionItem.value.forEach { skuPromotionItem ->
                        firstAdviseBannerList.remove(skuPromotionItem.value.promotionId)
                        skuPromotionItem.value.quantity = 0
                    }
                }
            }
        }
    }

    fun synchronizeCatalogs(): LiveData<Boolean> =
        Transformations.map(repo.synchronizeProductCatalogs()) { it }


    fun getDataSourceFactory() = dataSourceFactory

    private var syncedPagedList: LiveData<PagedList<ProductAndCatalogs>>? = null
    /**
     * observeForever needs no lifecycle owner. One observer instance serves every list, so it can
     * be removed from the previous list.
     */
    private val pagedListObserver = Observer<PagedList<ProductAndCatalogs>> {
        productsList.postValue(it)
    }

    /**
     * Each call builds a new LivePagedList from dataSourceFactory with 20-item pages, a 5-item
     * initial hint, prefetch 2 and no placeholders. The observer then moves to it, so only the
     * newest list feeds productsList.
     */
    fun synchronizeProducts() {
        Timber.d("Sync -> Products synchronization started!")

        val config = PagedList.Config.Builder()
            .setPageSize(20)
            .setEnablePlaceholders(false)
            .setInitialLoadSizeHint(5)
            .setPrefetchDistance(2)
            .build()

        val pagedList: LiveData<PagedList<ProductAndCatalogs>> =
            LivePagedListBuilder(dataSourceFactory, config).build()

        syncedPagedList?.removeObserver(pagedListObserver)
        syncedPagedList = pagedList
        pagedList.observeForever(pagedListObserver)
    }

    /**
     * Detaches the forever observer; without this the paged list would keep posting into a cleared
     * view model.
     */
    override fun onCleared() {
        syncedPagedList?.removeObserver(pagedListObserver)
        super.onCleared()
    }

    /**
     * Modules are sorted by their order field; on failure null is posted.
     */
    fun getModuleServices() {
        val disposable = catalogsRepository.getAppModulesByCountry(1, AppPreferences.countryId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    services.postValue(it?.sortedBy { it.order })
                },
                {
                    services.postValue(null)
                }
            )

        subscribe(disposable)
    }

    /**
     * Takes the last order whose id matches the stored notification's order. With isDate, only the
     * scheduled delivery is posted. Otherwise, when the checked option is ORDER_RESCHEDULE_ID, the
     * chosen date is formatted as yyyy-MM-dd'T'HH:mm:ss in the device's default time zone into
     * reScheduledDelivery before the order is posted. storeId must be set or !! throws.
     */
    fun getHVAROrderList(isDate: Boolean) {
        val disposable = orderHVARRepository.getHVAROrderList(storeId.value!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading().postValue(true) }
            .doOnTerminate { isLoading().postValue(false) }
            .subscribe(
                {
                    it.filter {
                        it.orderHVARId == notification.value?.extraCustomModel?.orderHVARId
                    }.last().apply {
                        if (isDate) orderminimumdate.postValue(scheduledDelivery)
                        else {
                            if (orderCheckedOptionId.value == ORDER_RESCHEDULE_ID) {
                                @SuppressLint("SimpleDateFormat")
                                val df: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                reScheduledDelivery = df.format(orderHVARModifiedDate.value)
                            }

                            orderHVARSessionMutable.postValue(this)
                        }
                    }
                },
                {
                    displayError(it)
                }
            )

        subscribe(disposable)
    }

    fun getHvarConfirmationNotification() {
        // The stored notices read once per request: a lasting subscription asked again at every
        // later change of the table, and each HVAR press added one more.
        val disposable = notificationRepository.getNotificationsCounter().take(1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // A notification with an extra model becomes the current one, and the last
                    // such one wins. Each notification without one starts an order request,
                    // matched against whatever notification holds when its response arrives.
                    for (notification in it) {
                        if (notification.extraCustomModel != null)
                            this.notification.value = notification
                        else getHVAROrderList(true)
                    }
                },

                {
                    displayError(it)
                    hideProgress()
                }
            )

        subscribe(disposable)
    }

    /**
     * Sends only when both an option and an order session are present; otherwise nothing happens.
     * HvarConfirmationResponseConsumer receives the response.
     */
    fun sendHvarConfirmationSelection() {
        if (orderCheckedOptionId.value != null && orderHVARSessionMutable.value != null) {
            val disposable = orderHVARRepository.saveOptionHvarReschedule(
                orderCheckedOptionId.value!!,
                orderHVARSessionMutable.value!!
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { isLoading().value = true }
                .doOnTerminate { isLoading().value = false }
                .subscribe(
                    HvarConfirmationResponseConsumer(this),

                    { displayError(it) }
                )

            subscribe(disposable)
        }
    }

    /**
     * States of the paging request, published by the data source and read through getState.
     */
    enum class PagingAdapterRequestState {

        DONE,

        LOADING,

        ERR
    }

    /**
     * States of the first page load, read through getCreationPromotionState.
     */
    enum class PagingAdapterCreationState {

        INITIAL_LOADING,

        FINISHED_INITIAL_LOADING
    }

    /**
     * Builds a ProductsListViewModel whatever class is requested. Because the cast is unchecked,
     * asking for another class fails with ClassCastException where the result is used.
     */
    class Factory @Inject constructor(
        private val repo: ProductsRepository,
        private val salesRepository: SalesRepository,
        private val orderHVARRepository: OrderHVARRepository,
        private val cashDrawerRepository: CashDrawerRepository,
        private val authRepository: AuthRepository,
        private val multimediaRepository: MultimediaRepository,
        private val promotionsRepository: PromotionsRepository,
        private var locationRepository: LocationRepository,
        private val catalogsRepository: CatalogsRepository,
        private val notificationRepository: NotificationRepository
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ProductsListViewModel(
                repo,
                salesRepository,
                orderHVARRepository,
                cashDrawerRepository,
                authRepository,
                multimediaRepository,
                promotionsRepository,
                locationRepository,
                catalogsRepository,
                notificationRepository
            ) as T
        }
    }

}
