/*
 * Backs the home page screen. Each public method starts a repository call, mostly an RxJava stream
 * run on the IO scheduler and observed on the main thread, and publishes the result through a
 * MutableLiveData field that the screen observes; isLoading and error are shared by many of these
 * calls. Construction starts App Center, registers a lasting observer on the products repository's
 * catalog emitter (removed in onCleared), and loads the user id, current store and profile on a
 * worker thread. Methods that read currentStore before that post arrives fall back to store id 0
 * or skip their request. The HVAR confirmation flow needs three calls in order:
 * getHvarConfirmationNotification, then getHVAROrderList, then sendHvarConfirmationSelection.
 */
package lat.brio.brio3.module.homepage.viewmodel

import android.content.Context
import android.os.SystemClock

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.crashes.Crashes

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Date

import javax.inject.Inject

import lat.brio.brio3.App
import lat.brio.brio3.R
import lat.brio.brio3.data.local.banner.BannerModel
import lat.brio.brio3.data.local.commercialoffers.KitType
import lat.brio.brio3.data.local.commercialoffers.KitTypeRequest
import lat.brio.brio3.data.local.configuration.ConfigurationApi
import lat.brio.brio3.data.local.identity.Profile
import lat.brio.brio3.data.local.indicator.IndicatorModel
import lat.brio.brio3.data.local.notifications.Notifications
import lat.brio.brio3.data.local.product.ProductAndCatalogs
import lat.brio.brio3.data.local.service.ServiceHomepage
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.local.video.VideoModel
import lat.brio.brio3.data.remote.DefaultError
import lat.brio.brio3.data.repository.AuthRepository
import lat.brio.brio3.data.repository.CatalogsRepository
import lat.brio.brio3.data.repository.CommercialOffersRepository
import lat.brio.brio3.data.repository.ConfigurationRepository
import lat.brio.brio3.data.repository.FondeoRepository
import lat.brio.brio3.data.repository.LocationRepository
import lat.brio.brio3.data.repository.MobileRepository
import lat.brio.brio3.data.repository.MultimediaRepository
import lat.brio.brio3.data.repository.NotificationRepository
import lat.brio.brio3.data.repository.OrderHVARRepository
import lat.brio.brio3.data.repository.ProductsRepository
import lat.brio.brio3.data.repository.ReportsRepository
import lat.brio.brio3.module.addressregister.SuburbObject
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.printer.RemotePrinter
import lat.brio.brio3.utils.common.AppType
import lat.brio.core.data.local.remote.ErrorHandling
import lat.brio.core.ext.observeOnIO
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase
import lat.brio.hvarcore.data.local.hvar.OrderHVARSession
import lat.brio.hvarcore.data.local.hvar.OrderPendingModel

import timber.log.Timber

/**
 * Every repository arrives through the injected constructor, and the nested Factory passes them in
 * the same order. No subclass overrides are involved: all state lives in the LiveData fields
 * below, which the screen reads.
 */
class HomePageViewModel @Inject constructor(private var repository: FondeoRepository,
                                   private val productsRepository: ProductsRepository,
                                   private val partnerRepository: AuthRepository,
                                   private val multimediaRepository: MultimediaRepository,
                                   private val reportsRepository: ReportsRepository,
                                   internal val notificationRepository: NotificationRepository,
                                   private val orderHVARRepository: OrderHVARRepository,
                                   private val mobileRepository: MobileRepository,
                                   private var locationRepository: LocationRepository,
                                   private var commercialOffersRepository: CommercialOffersRepository,
                                   private val configurationRepository: ConfigurationRepository,
                                   private val catalogsRepository: CatalogsRepository
                                    ) : ViewModelBase() {
    /**
     * Set only through displayError or a direct post; observers see the latest failure, and an
     * earlier one is overwritten.
     */
    val error = MutableLiveData<Throwable>()
    /**
     * Shared busy flag. showProgress/hideProgress and the HVAR and order calls all write it, so
     * the last writer decides what the screen shows when requests overlap.
     */
    val isLoading = MutableLiveData<Boolean>()

    val products = MutableLiveData<List<ProductAndCatalogs>>()
    val services = MutableLiveData<List<ServiceHomepage>>()
    val currentProfile = MutableLiveData<Profile>()
    val confirmationComplete = MutableLiveData<Boolean>()
    val showResheduleSuccess = MutableLiveData<Boolean>()
    /**
     * Filled asynchronously by init. Until that post lands, value is null and the readers below
     * use their fallbacks.
     */
    var currentStore = MutableLiveData<Trade>()
    var bannerList = MutableLiveData<List<BannerModel>>()
    val showCancelationSuccess = MutableLiveData<Boolean>()
    /**
     * Separate from bannerList: this one is fed by getImagesForCarousel, whichever source it
     * picks.
     */
    var bannerListSmartphone = MutableLiveData<List<BannerModel>>()
    var videoFeatured = MutableLiveData<VideoModel>()
    var indicatorList = MutableLiveData<List<IndicatorModel>>()
    var indicatorListMonth = MutableLiveData<List<IndicatorModel>>()
    var terminalInformation = MutableLiveData<KitType>()
    /**
     * isSynchronizing and synchronizeComplete are written only through
     * showSynchronizationProgress, hideSynchronizationProgress and
     * dispatchSynchronizationComplete.
     */
    val isSynchronizing = MutableLiveData<Boolean>()
    val synchronizeComplete = MutableLiveData<Boolean>()
    /**
     * Holds the notification list size, 0 when the list is empty, and null after a failed request,
     * so observers can tell the two apart.
     */
    val notificationsCounter = MutableLiveData<Int>()
    /**
     * The HVAR notification whose order id getHVAROrderList and sendHvarConfirmationSelection
     * match against.
     */
    val notification = MutableLiveData<Notifications>()
    /**
     * Taken at construction with the monotonic elapsedRealtime clock, so checkTime measures time
     * since this view model was built, unaffected by wall-clock changes.
     */
    var startTime: Long = SystemClock.elapsedRealtime()
    /**
     * getHVAROrderList(false) fills this; sendHvarConfirmationSelection sends it as the request
     * body.
     */
    val orderHVARSessionMutable = MutableLiveData<OrderHVARSession>()
    val orderminimumdate = MutableLiveData<String>()
    /**
     * The chosen confirmation option. Nothing in this class assigns orderCheckedOptionId or
     * orderHVARModifiedDate; they are read by getHVAROrderList and sendHvarConfirmationSelection.
     */
    val orderCheckedOptionId = MutableLiveData<Int>()
    val orderHVARModifiedDate = MutableLiveData<Date>()
    /**
     * idUser is set to the identity's user id, or 0, by init. idStore is only read, by
     * getImagesForCarousel, and nothing in this class assigns it.
     */
    var idUser: Int? = null
    var idStore: Int? = null

    /**
     * Banner, video and indicator counters get 0 on failure, so the screen can hide an empty or
     * failed section.
     */
    val bannersCounter = MutableLiveData<Int>()
    val videosCounter = MutableLiveData<Int>()
    val indicatorCounter = MutableLiveData<Int>()
    val indicatorCounterMonth = MutableLiveData<Int>()
    val isValidZipCode = MutableLiveData<Boolean>()
    val kitTypeRequest = MutableLiveData<KitTypeRequest>()
    var userSuburb = MutableLiveData<SuburbObject>()
    val availableSheduleDeliveryOrder = MutableLiveData<OrderPendingModel>()
    val catalogsCounterValueUpdate = MutableLiveData<Int>()
    val configurations = MutableLiveData<List<ConfigurationApi>>()
    /**
     * Forwards each non-null catalog count from the repository emitter and ignores nulls;
     * postValue lets the emitter fire from any thread.
     */
    private val catalogObserver = Observer<Int?> { updates: Int? ->
        updates?.let {
            catalogsCounterValueUpdate.postValue(it)
        }
    }
    /**
     * observeForever returns Unit, so this property only serves to register catalogObserver at
     * construction. Without the matching removeObserver in onCleared, the repository would keep
     * this view model alive.
     */
    val catalogsCounterUpdate = productsRepository.catalogEmitter.observeForever(catalogObserver)

    override fun onCleared() {
        // Detaches before super.onCleared so no catalog update is posted into a cleared view
        // model.
        productsRepository.catalogEmitter.removeObserver(catalogObserver)
        super.onCleared()
    }

    init {
        // Starts App Center with the Analytics and Crashes modules on the application instance, so
        // the later Analytics.trackEvent calls go to a started SDK.
        AppCenter.start(App.instance, "YOUR_APP_CENTER_APP_SECRET",
                Analytics::class.java, Crashes::class.java)
        AppCenter.getInstance()
        // Runs the reads off the main thread, which is why the results are delivered with
        // postValue rather than value.
        runOnWorkerThread {
            // Falls back to user id 0 when no identity is stored; readIdentity is called a second
            // time to read the user.
            idUser = if (repository.readIdentity() != null) {
                repository.readIdentity()!!.user.userId
            } else {
                0
            }
            currentStore.postValue(productsRepository.readTrade())
            val profile = partnerRepository.readProfile()
            // A missing profile leaves currentProfile untouched instead of posting null.
            profile?.let { currentProfile.postValue(it) }
        }
    }

    fun getModuleServices() {
        // Sorts the modules by their order field before publishing. A null response publishes
        // null, and so does a failure, so observers must handle a null list.
        subscribe(catalogsRepository.getAppModulesByCountry(1, AppPreferences.countryId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { showProgress() }
                .doOnTerminate { hideProgress() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response: List<ServiceHomepage>? ->
                            val services = response?.sortedBy { it.order }
                            this.services.postValue(services)
                        },
                        {
                            services.postValue(null)
                        }
                ))
    }

    fun getBannersByStoreId(storeId: Int, deviceId: Int, isActive: Boolean, allowPaging: Boolean) {
        // Errors pass through ErrorHandling with DefaultError before they reach the error lambda,
        // where the counter is reset to 0.
        subscribe(multimediaRepository.getBannersListByStore(storeId, deviceId, isActive, allowPaging, AppType.current.id, 11)
                .onErrorResumeNext(ErrorHandling<List<BannerModel>>(DefaultError::class.java))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response: List<BannerModel>? ->
                    bannerList.postValue(response)
                    // The size of a null response is null, so the counter becomes null rather than
                    // 0 in that case.
                    bannersCounter.value = response?.size

                }, {
                    bannersCounter.value = 0
                }))
    }

    fun getVideosByStoreId(storeId: Int, deviceId: Int, userId: Int, isActive: Boolean, allowPaging: Boolean) {
        subscribe(multimediaRepository.getVideosListByStore(storeId, deviceId, userId, isActive, allowPaging)
                .onErrorResumeNext(ErrorHandling<List<VideoModel>>(DefaultError::class.java))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The first featured video is shown, or the first one when none is featured
                    var indexOfItem = 0
                    for(item in it.indices){
                        if(it[item].featured){
                            indexOfItem = item
                            break
                        }
                    }
                    // videosCounter is a flag rather than a count: 1 when at least one video
                    // exists, 0 otherwise. Only the one selected video is published.
                    if (it == null || it.size == 0) {
                        videosCounter.value = 0
                    } else {
                        videosCounter.value = 1
                        videoFeatured.postValue(it[indexOfItem])
                    }
                }, {
                    videosCounter.value = 0
                }))
    }

    fun getIndicators(storeId: Int, monthly: Boolean) {
        subscribe(reportsRepository.getIndicatorsList(storeId, monthly)
                .onErrorResumeNext(ErrorHandling<List<IndicatorModel>>(DefaultError::class.java))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ it: List<IndicatorModel>? ->
                    if(monthly){
                        // The monthly flag picks which list/counter pair receives the result, and
                        // the other pair is left as it was; on failure only the matching counter
                        // is reset to 0.
                        indicatorListMonth.postValue(it)
                        indicatorCounterMonth.value = it?.size
                    }
                    else{
                        indicatorList.postValue(it)
                        indicatorCounter.value = it?.size
                    }
                },
                        {
                            // Example: getIndicators(5, true) failing sets indicatorCounterMonth
                            // to 0 and leaves indicatorCounter unchanged.
                            if (monthly) indicatorCounterMonth.value = 0 else indicatorCounter.value = 0
                        }))
    }

    fun getNotifications() {
        subscribe(
                notificationRepository.getNotificationsCounter()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ it: List<Notifications>? ->
                            notificationsCounter.value = it?.size
                        }, {
                            // Null marks a failed count, unlike 0, which comes from an empty list.
                            notificationsCounter.value = null
                            displayError(it)
                        })
        )
    }

    /**
     * The downloaded notifications are discarded here; only a failure reaches the screen, through
     * error.
     */
    fun getAllNotifications() {
        subscribe(
                notificationRepository.getAllNotifications()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({}, { displayError(it) })
        )
    }

    fun updateProfile(){
        // Re-reads the stored profile on a worker thread, as init does, for when the profile
        // changes after construction.
        runOnWorkerThread {
            val profile = partnerRepository.readProfile()
            profile?.let { currentProfile.postValue(it) }
        }

    }

    private fun displayError(error: Throwable) {
        // Uses value, not postValue, so it must be called on the main thread; every call site runs
        // inside a main-thread observer, except the synchronizeProducts error path, whose delivery
        // thread depends on observeOnIO.
        this.error.value = error
    }

    fun checkTime() {
        // Splits the elapsed time into whole minutes, leftover seconds and leftover milliseconds.
        // Example: millis 125500 gives seconds (125 % 60) = 5, minutes 2, and remaining
        // milliseconds 125500 - (2*60+5)*1000 = 500.
        val millis = SystemClock.elapsedRealtime() - startTime
        val elapsedSeconds = ((millis / 1000) % 60).toInt()
        val elapsedMinutes = ((millis / 1000) / 60).toInt()

        val mapa = HashMap<String, String>()
        mapa["totalmilliseconds"] = millis.toString()
        mapa["elapsedseconds"] = elapsedSeconds.toString()
        mapa["elapsedminutes"] = elapsedMinutes.toString()
        mapa["elapsedmilliseconds"] = (millis - (elapsedMinutes * 60 + elapsedSeconds) * 1000)
                .toString()
        // The map's toString output is sent as a single metadata string, not as separate event
        // properties.
        val metadata = mapa.toString()
        appCenterEvents("outHomePage", "homepage", "", "", "outpage", metadata)
    }


    /**
     * Every event carries the same five property keys; empty strings are passed for section or
     * element when they do not apply.
     */
    fun appCenterEvents(name: String, screen: String, section: String, element: String, event: String, metadata: String) {
        val mapa = HashMap<String, String>()
        mapa["screen"] = screen
        mapa["section"] = section
        mapa["element"] = element
        mapa["event"] = event
        mapa["metadata"] = metadata
        Analytics.trackEvent(name, mapa)
    }

    fun checkWatchMore() {
        // Records leaving the home page, with its elapsed time, before recording entry into the
        // videos page.
        checkTime()
        appCenterEvents("inVideosPage", "homepage", "videosList", "", "inpage", "[]")
    }

    fun getImagesForCarousel(deviceId: Int? = null) {
        // Reads idStore once into a local, so the null check and the request see the same value.
        val storeId = idStore
        // Store banners are requested only when the user is authenticated, idStore is set and a
        // deviceId is given. Any other case uses the generic mobile banner list.
        val bannersList = if (AppPreferences.isAuthenticated() && storeId != null && deviceId != null) {
             multimediaRepository.getBannersListByStore(storeId, deviceId, true, false, AppType.current.id, 11)
        } else {
            mobileRepository.getBannersListForMobile()
        }
        subscribe(
                bannersList
                        .onErrorResumeNext(ErrorHandling<List<BannerModel>>(DefaultError::class.java))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response: List<BannerModel>? ->
                            bannerListSmartphone.postValue(response)
                        }, {
                            // An empty list rather than null is posted on failure, so observers
                            // can clear the carousel without a null check.
                            bannerListSmartphone.postValue(listOf())
                        })
        )
    }

    fun getServicesHomePageMobile(context: Context) {
        // Builds the fixed local service list synchronously, with no network call, and writes it
        // into the same services field that getModuleServices fills.
        services.value = getServicesMobileHomePage(context)
    }

    fun validateZipCode(zipcode: String) {
        val map: MutableMap<String, String> = hashMapOf()
        map["zipCode"] = zipcode
        // No doOnTerminate here, so both result branches call hideProgress themselves.
        subscribe(
                orderHVARRepository.validateZipCode(map)
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe { showProgress() }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ result ->
                            isValidZipCode.value = result
                            hideProgress()
                        }, {
                            // A failed request counts as an invalid zip code and also posts the
                            // error.
                            isValidZipCode.value = false
                            displayError(it)
                            hideProgress()
                        })
        )
    }

    fun synchronizeCatalogs(): LiveData<Boolean> {
        // The flag is raised before the repository call. Nothing in this method lowers it, so
        // whoever observes the returned LiveData must call hideSynchronizationProgress.
        showSynchronizationProgress()
        // The identity map only wraps the repository's LiveData in a new LiveData that mirrors its
        // values.
        return Transformations.map(productsRepository
                .synchronizeProductCatalogs()) { it }
    }

    fun synchronizeProducts() {
        // Each location and store id falls back to 0 while currentStore is still null, for example
        // when called before init's worker thread has posted the trade.
        val countryId = currentStore.value?.countryId ?: 0
        val stateId = currentStore.value?.stateId ?: 0
        val townId = currentStore.value?.townId ?: 0
        val suburbId = currentStore.value?.suburbId ?: 0
        val storeId = currentStore.value?.storeId ?: 0
        Timber.d("Sync -> Products synchronization started!")
        // Each emitted batch has every product's inventoryDetails marked visible and saved before
        // completion is signalled. Completion and progress hiding happen per emission in doOnNext,
        // not on stream completion.
        val productsToSynchronize = productsRepository.getProductsAndInventory(storeId, 1, 20, countryId, stateId, townId, suburbId)
                .doOnNext { model ->
                    model?.forEach { i ->
                        i.inventoryDetails?.apply {
                            visible = true
                        }
                        productsRepository.saveProduct(i)
                    }
                    hideSynchronizationProgress()
                    dispatchSynchronizationComplete(true)
                    // The catalog counter is posted only on non-tablet devices.
                    if (!AppPreferences.isTabletDevice()) {
                        catalogsCounterValueUpdate.postValue(7)
                    }
                }
        // Results are handled entirely in doOnNext above; the subscriber's success lambda is
        // empty, and only errors are handled here.
        productsToSynchronize.observeOnIO(
                {
                },
                {
                    hideSynchronizationProgress()
                    displayError(it)
                })
    }

    fun showSynchronizationProgress() {
        // Uses postValue so the synchronization helpers can be called from any thread, including
        // the product stream's callbacks.
        isSynchronizing.postValue(true)
    }

    fun hideSynchronizationProgress() {
        isSynchronizing.postValue(false)
    }

    fun dispatchSynchronizationComplete(isSuccess: Boolean) {
        // Persists the outcome in preferences before notifying observers, so a screen reacting to
        // synchronizeComplete reads the updated flag.
        AppPreferences.wasInventoryDownloaded = isSuccess
        synchronizeComplete.postValue(isSuccess)
    }

    fun locationsByZipCode(zipCode: String){
        subscribe(locationRepository.locationsByZipCode(zipCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Copies the response into a SuburbObject in its constructor's argument order:
                    // zip code, town name, state name, town id, state id, suburb.
                    val sObject = SuburbObject(it.zipCode,it.townName,it.stateName,it.townId,it.stateId,it.suburb)
                    userSuburb.value = sObject
                }, {
                    displayError(it)
                    hideProgress()
                })
        )
    }

    fun getInformationTerminal() {
        // Requests the kit identified by the companion's kit id constant and publishes it to
        // terminalInformation.
        subscribe(commercialOffersRepository.getKitById(ID_SANTANDER_DONGLE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showProgress() }
                .doOnTerminate { hideProgress() }
                .subscribe({
                    terminalInformation.value = it

                },
                        {
                            hideProgress()
                            displayError(it)
                        }
                )
        )
    }

    fun getActualRequestType(storeId: Int, kitTypeId: Int) {
        subscribe(partnerRepository.getInformationRequest(storeId, kitTypeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showProgress() }
                .doOnTerminate { hideProgress() }
                .subscribe({
                    // A null or empty response still publishes a value: a fresh KitTypeRequest
                    // whose kitRequest.status is set to 0. Otherwise the first entry of the list
                    // is used.
                    if (!it.isNullOrEmpty()) {
                        kitTypeRequest.value = it[0]
                    } else {
                        val request = KitTypeRequest()
                        request.kitRequest.status = 0
                        kitTypeRequest.value = request
                    }
                },
                        {
                            displayError(it)
                            hideProgress()
                        }
                )
        )
    }

    fun sheduleDeliveryOrder(storeId: Int, deliveyDate: String) {
        // isLoading is raised on subscription and cleared on termination, and both result branches
        // also clear it on the main thread.
        subscribe(orderHVARRepository.getAvailableSheduleDelivery(storeId,deliveyDate)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { isLoading.postValue(true) }
                .doOnTerminate { isLoading.postValue(false) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    isLoading.value = false
                    availableSheduleDeliveryOrder.value = it
                }, {
                    isLoading.value = false
                    Timber.e(it)
                    displayError(it)
                })
        )
    }

    fun cancelOrderHVARStatus(storeId: Int, orderHVARId: Int) {
        // The request body is a map with the store id, the order id and a fixed StatusId of 3. The
        // success lambda is empty, so only isLoading and errors reach the screen.
        val map: MutableMap<String, Int> = hashMapOf()
        map["storeId"] = storeId
        map["orderHVARId"] = orderHVARId
        map["StatusId"] = 3
        subscribe(
                orderHVARRepository.updateOrderHVARStatus(map)
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe { isLoading.postValue(true) }
                        .doOnTerminate { isLoading.postValue(false) }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({}, {
                            isLoading.value = false
                            displayError(it)
                        })
        )
    }

    // True when no card provider store detail has been saved yet
    private fun cardSettingsStoreDetailExist(): Boolean {
        return AppPreferences.cardProviderSetting?.cardSettingStoreDetail == null
    }

    fun getStoreConfigurationsIfNeeded(storeId: Int) {
        // Only authenticated non-tablet sessions fetch store configuration.
        if (AppPreferences.isAuthenticated() && !AppPreferences.isTabletDevice()) {
            // cardSettingsStoreDetailExist returns true when no store detail is saved, so this
            // returns early, with no request, once a detail is already stored.
            if(!cardSettingsStoreDetailExist()) return
            subscribe(
                    configurationRepository.getConfigurations(storeId,"Configuration")
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe { showProgress() }
                            .doOnTerminate { hideProgress() }
                            .subscribe({
                                // Writes in a fixed order: the card provider setting, then the
                                // configuration list (saved and published), then the contact
                                // information, then the store properties, which also record the
                                // hvar flag in preferences before they are saved.
                                it?.let { it ->
                                    AppPreferences.cardProviderSetting = it.cardProviderSetting!!
                                    val configurations = arrayListOf<ConfigurationApi>()
                                    configurations.addAll(it.configuration)
                                    configurationRepository.saveConfiguration(configurations)
                                    this.configurations.postValue(configurations)
                                    AppPreferences.contactInformation = it.contactInformation!!
                                    it.storeProperties?.let { storeProperties ->
                                        storeProperties.hvar = it.hvar
                                        AppPreferences.hasHvar = it.hvar!!
                                        orderHVARRepository.saveConfiguration(storeProperties)
                                    }
                                }
                            }, {
                                displayError(it)
                            })
            )
        }
    }

    fun getRemotePrinters() {
        subscribe(
                catalogsRepository.getRemotePrinters()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { showProgress() }
                        .doOnTerminate { hideProgress() }
                        .subscribe({
                            // A null response leaves the stored remote printer list as it was.
                            if (it != null) {
                                AppPreferences.remotePrinters = it as ArrayList<RemotePrinter>
                            }

                        }, {
                            displayError(it)
                        })
        )
    }

    fun getHvarConfirmationNotification(){
        subscribe(
                notificationRepository.getNotificationsCounter()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // Posts every notification that has an extraCustomModel. Only the
                            // final value of notification is kept, which is the last such entry in
                            // list order.
                            it.forEach { count ->
                                if (count.extraCustomModel != null) {
                                    notification.postValue(count)
                                }
                            }
                        }, {
                            notificationsCounter.value = null
                            displayError(it)
                        })
        )
    }

    fun getHVAROrderList(isDate: Boolean) {
        subscribe(
                orderHVARRepository.getHVAROrderList(currentStore.value?.storeId ?: 0)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { isLoading.value = true }
                        .doOnTerminate { isLoading.value = false }
                        .subscribe({
                            val matchList = mutableListOf<OrderHVARSession>()
                            it.forEach {
                                // Matches orders against the notification chosen by
                                // getHvarConfirmationNotification, so that call must have
                                // delivered a value first; otherwise the comparison is against
                                // null.
                                if (it.orderHVARId == notification.value?.extraCustomModel?.orderHVARId) {
                                    matchList.add(it)
                                }
                            }
                            // The last matching order is the one used.
                            val orderRequested = matchList.last()
                            // isDate true only publishes the scheduled delivery to
                            // orderminimumdate. isDate false publishes the whole order, which
                            // sendHvarConfirmationSelection later sends.
                            if (isDate) {
                                orderminimumdate.postValue(orderRequested.scheduledDelivery)
                            } else {
                                if (orderCheckedOptionId.value == 3) {
                                    // With option 3, the modified date is formatted with a pattern
                                    // that has no zone, in the default time zone, and stored on
                                    // the order before it is published.
                                    orderRequested.reScheduledDelivery = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(orderHVARModifiedDate.value)
                                }
                                orderHVARSessionMutable.postValue(orderRequested)
                            }
                        }, {
                            displayError(it)
                        })
        )
    }

    fun sendHvarConfirmationSelection() {
        // Sends nothing unless an option is chosen and getHVAROrderList has published an order.
        if (orderCheckedOptionId.value != null && orderHVARSessionMutable.value != null) {
            val statusId: Int = orderCheckedOptionId.value!!
            val body: OrderHVARSession = orderHVARSessionMutable.value!!
            subscribe(
                    orderHVARRepository.saveOptionHvarReschedule(statusId, body)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe { isLoading.value = true }
                            .doOnTerminate { isLoading.value = false }
                            .subscribe({ it ->
                                if ((it?.orderHVARId ?: 0) > 0) {
                                    // Option 4 shows the cancellation message, option 3 the
                                    // reschedule message, and any other option the generic
                                    // confirmation.
                                    if (orderCheckedOptionId.value == 4) {
                                        showCancelationSuccess.postValue(true)
                                    } else if (orderCheckedOptionId.value == 3) {
                                        showResheduleSuccess.postValue(true)
                                    } else {
                                        confirmationComplete.postValue(true)
                                    }
                                    // Re-reads the notifications with no schedulers applied here,
                                    // so the work is subscribed from the main-thread callback it
                                    // runs in.
                                    subscribe(notificationRepository.getNotificationsCounter().subscribe({
                                        val listPendingHvar = mutableListOf<Notifications>()
                                        it.forEach {
                                            if (it.extraCustomModel != null) {
                                                // Every HVAR notification is counted before the
                                                // matching one is deleted from the local DAO, so the
                                                // confirmed one is included in the count below.
                                                listPendingHvar.add(it)
                                                if (it.extraCustomModel.orderHVARId == notification.value!!.extraCustomModel!!.orderHVARId) {
                                                    notificationRepository.getNotificationDao().delete(it)
                                                }
                                            }
                                        }
                                        // At most one HVAR notification, namely the one just
                                        // confirmed, means none are left pending. Example: with
                                        // two pending, the count is 2 and the flag stays set.
                                        if (listPendingHvar.count() <= 1) {
                                            AppPreferences.HVARConfirmationPending = false
                                        }
                                    }, {
                                        error.postValue(it)
                                    }))
                                }
                            }, {
                                displayError(it)
                            }))
        }
    }

    fun getStockValidationCheck(){
        // Uses the store id of currentStore, not the idStore field, and skips the request while
        // currentStore is still null.
        val idStore = currentStore.value?.storeId
        if (idStore != null) {
            subscribe(
                    orderHVARRepository.getCommerceConfigurationHvarNewOrder(idStore)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                if (it != null) {
                                    AppPreferences.validateStock = it.validateStock
                                }
                            }, {
                                // Failures are only logged; error is not posted and the stored
                                // validateStock is kept.
                                Timber.e(it)
                            })
            )
        }
    }

    private fun showProgress() {
        // showProgress and hideProgress use postValue, so they work from doOnSubscribe and
        // doOnTerminate on any scheduler thread.
        isLoading.postValue(true)
    }

    private fun hideProgress() {
        isLoading.postValue(false)
    }

    /**
     * Takes the same twelve repositories as HomePageViewModel, in the same order, so DI can build
     * the view model through a ViewModelProvider.
     */
    class Factory @Inject constructor(private val fondeoRepository: FondeoRepository,
                                      private val productsRepository: ProductsRepository,
                                      private val partnerRepository: AuthRepository,
                                      private val multimediaRemoteData: MultimediaRepository,
                                      private val reportsRepository: ReportsRepository,
                                      private val notificationRepository: NotificationRepository,
                                      private val orderHVARRepository: OrderHVARRepository,
                                      private val mobileRepository: MobileRepository,
                                      private var locationRepository: LocationRepository,
                                      private var commercialOffersRepository: CommercialOffersRepository,
                                      private val configurationRepository: ConfigurationRepository,
                                      private val catalogsRepository: CatalogsRepository
    ) : ViewModelProvider.Factory {
        /**
         * modelClass is ignored: a HomePageViewModel is always returned, cast unchecked to T.
         */
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return HomePageViewModel(fondeoRepository, productsRepository, partnerRepository, multimediaRemoteData, reportsRepository, notificationRepository, orderHVARRepository, mobileRepository, locationRepository, commercialOffersRepository, configurationRepository, catalogsRepository) as T
        }
    }

    companion object {
        /**
         * The service ids set on ServiceHomepage.id by getServicesMobileHomePage; TAE_SERVICES and
         * PAYMENT_SERVICES are used only inside this class.
         */
        private const val TAE_SERVICES = 1
        private const val PAYMENT_SERVICES = 2
        /**
         * Kit id passed to getKitById by getInformationTerminal; it is not a service id.
         */
        const val ID_SANTANDER_DONGLE = 11
        const val RETAIL = 10
        const val SUGGEDTED_ORDER = 30
        const val CARD_PAYMENT = 20
        const val REPORTS = 4
        const val ADMINISTRATION = 6
        const val SUPPLIERS = 60
        const val CRECE_YOMP = 61


        /**
         * Returns nine entries in a fixed display order. Card payment, suggested order, reports,
         * administration and suppliers are active only when the user is authenticated. The TAE,
         * payment, retail and tutorial entries do not set isActive, so they keep the
         * ServiceHomepage default.
         */
        fun getServicesMobileHomePage(context: Context): ArrayList<ServiceHomepage> {
            val services = arrayListOf<ServiceHomepage>()
            val servicesHomePageMobile = ServiceHomepage()
            servicesHomePageMobile.title = context.getString(R.string.service_company_subtitle)
            servicesHomePageMobile.subtitle = context.getString(R.string.service_company_dialog_tae_title)
            // The TAE entry uses the same string for subtitle and titleIcon.
            servicesHomePageMobile.titleIcon = context.getString(R.string.service_company_dialog_tae_title)
            servicesHomePageMobile.background = R.drawable.gradient_tae
            servicesHomePageMobile.idIcon = R.drawable.ic_tae_mobile
            servicesHomePageMobile.id = TAE_SERVICES
            services.add(servicesHomePageMobile)

            val servicesHomePagePaymentMobile = ServiceHomepage()
            servicesHomePagePaymentMobile.title = context.getString(R.string.services_payment_subtitle)
            servicesHomePagePaymentMobile.subtitle = context.getString(R.string.homepage_fragment_services_icon)
            servicesHomePagePaymentMobile.titleIcon = context.getString(R.string.menu_services)
            servicesHomePagePaymentMobile.id = PAYMENT_SERVICES
            servicesHomePagePaymentMobile.background = R.drawable.gradient_services
            servicesHomePagePaymentMobile.idIcon = R.drawable.ic_services_mobile
            services.add(servicesHomePagePaymentMobile)

            val servicePaymentCard = ServiceHomepage()
            servicePaymentCard.titleIcon = context.getString(R.string.payment_card_title)
            servicePaymentCard.background = R.drawable.gradient_card_payment
            servicePaymentCard.idIcon = R.drawable.ic_card_payment_mobile
            servicePaymentCard.id = CARD_PAYMENT
            servicePaymentCard.isActive = AppPreferences.isAuthenticated()
            services.add(servicePaymentCard)

            val serviceYompRetailCorner = ServiceHomepage()
            serviceYompRetailCorner.titleIcon = context.getString(R.string.suggested_order_title)
            serviceYompRetailCorner.background = R.drawable.gradient_suggested_order
            serviceYompRetailCorner.idIcon = R.drawable.abarrote_xpress_yomp
            serviceYompRetailCorner.id = SUGGEDTED_ORDER
            serviceYompRetailCorner.isActive = AppPreferences.isAuthenticated()
            services.add(serviceYompRetailCorner)

            // The retail entry sets only id, icon title, background and icon, with no title or
            // subtitle.
            val serviceYompRetail = ServiceHomepage()
            serviceYompRetail.id = RETAIL
            serviceYompRetail.titleIcon = context.getString(R.string.menu_cash_drawer)
            serviceYompRetail.background = R.drawable.gradient_sales
            serviceYompRetail.idIcon = R.drawable.ic_store_mobile
            services.add(serviceYompRetail)

            val reports = ServiceHomepage()
            reports.id = REPORTS
            reports.titleIcon  = context.getString(R.string.menu_reports)
            reports.title = context.getString(R.string.reports_title_mobile)
            reports.subtitle = context.getString(R.string.account_string)
            reports.background = R.drawable.gradient_reports
            reports.idIcon = R.drawable.ic_account_statement_mobile
            reports.isActive = AppPreferences.isAuthenticated()
            services.add(reports)

            val administration = ServiceHomepage()
            administration.titleIcon = context.getString(R.string.menu_inventory)
            administration.title = context.getString(R.string.commerce_admin_title)
            administration.subtitle = context.getString(R.string.commerce_title)
            administration.background = R.drawable.gradient_administration_gradiant
            administration.idIcon = R.drawable.ic_administration
            administration.id = ADMINISTRATION
            administration.isActive = AppPreferences.isAuthenticated()
            services.add(administration)

            val provider = ServiceHomepage()
            provider.titleIcon = context.getString(R.string.menu_suppliers)
            provider.title = context.getString(R.string.menu_suppliers)
            provider.subtitle = context.getString(R.string.activity_main_suppliers_activity)
            provider.background = R.drawable.gradient_suppliers
            provider.idIcon = R.drawable.ic_menu_suppliers
            provider.id = SUPPLIERS
            provider.isActive = AppPreferences.isAuthenticated()
            services.add(provider)

            // Shares its gradient background with the payment services entry.
            val services_tutorial = ServiceHomepage()
            services_tutorial.titleIcon = context.getString(R.string.menu_videotutoriales)
            services_tutorial.subtitle = context.getString(R.string.menu_videotutoriales)
            services_tutorial.title = context.getString(R.string.menu_videotutoriales)
            services_tutorial.id = CRECE_YOMP
            services_tutorial.background = R.drawable.gradient_services
            services_tutorial.idIcon = R.drawable.ic_menu_home_play_video_tutorial
            services.add(services_tutorial)

            return services
        }
    }



}
