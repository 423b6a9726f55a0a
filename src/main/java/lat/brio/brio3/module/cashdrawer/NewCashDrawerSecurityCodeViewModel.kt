package lat.brio.brio3.module.cashdrawer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import lat.brio.brio3.data.local.user.Credentials
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.repository.CustomerRepository
import lat.brio.brio3.data.repository.PartnersRepository
import lat.brio.brio3.data.repository.ProductsRepository
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.home.HomeActivity
import lat.brio.core.ext.observeOnIO
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase

import timber.log.Timber

class NewCashDrawerSecurityCodeViewModel(
    /**
     * The repository of partners
     */
    private val partnersRepository: PartnersRepository,
    /**
     * The repository of products
     */
    internal val productsRepository: ProductsRepository,
    /* The repository of customers */
    private val customerRepository: CustomerRepository
) : ViewModelBase() {


    /**
     * Listener that informs when the login process gives an error
     */
    val error = MutableLiveData<Throwable>()
    val errorinProducts = MutableLiveData<Throwable>()

    /**
     * Listener that informa when the login process is loading data
     */
    val isLoading = MutableLiveData<Boolean>()

    /**
     * User logged response
     */
    val store = MutableLiveData<Trade>()
    /**
     * The credentials of user
     */
    val credentials = MutableLiveData<Credentials>()
    /**
     * Result of resend code
     */
    val resendCodeResult = MutableLiveData<Boolean>()
    /**
     * The result of security key validation
     */
    val securityKeyValidationResult = MutableLiveData<Boolean>()

    /**
     * Listener to know when the products are being synchronized
     */
    val isSynchronizing = MutableLiveData<Boolean>()

    val synchronizeComplete = MutableLiveData<Boolean>()

    val catalogsCounterValueUpdate = MutableLiveData<Int>()
    val catalogsCounterUpdate: Unit
    private val catalogObserver = Observer<Int?> {
        it?.let { count -> catalogsCounterValueUpdate.postValue(count.toInt()) }
    }

    init {

        // Registered without a lifecycle owner, so every catalog count is forwarded even while no
        // screen observes, until the view model is cleared. Null counts are skipped and each count
        // is narrowed with toInt before posting.
        catalogsCounterUpdate = productsRepository.catalogEmitter.observeForever(catalogObserver)
    }

    override fun onCleared() {
        productsRepository.catalogEmitter.removeObserver(catalogObserver)
        super.onCleared()
    }

    /**
     * This method validate the security key
     *
     * @param storeId Store storeId
     * @param securityKey Security key
     */
    fun validateSecurityCode(storeId: Int, securityKey: String) {
        val disposable = partnersRepository.setNewCashDrawerSecurityKey(storeId, securityKey)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showProgress() }
            .doOnTerminate { hideProgress() }
            .subscribe({
                //Success
                saveStore()
                // saveStore writes only when store already holds a Trade, and the write runs on a
                // worker thread. Observers may see true before the save has finished.
                securityKeyValidationResult.value = true

            }, { error ->
                displayError(error)
            })

        subscribe(disposable)
    }

    fun generateSecurityKey(credentials: Credentials) {
        val disposable = partnersRepository.generateSecurityKey(credentials)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showProgress() }
            .doOnTerminate { hideProgress() }
            .subscribe({ response ->
                Timber.v("Response: $response")
            }, { error ->
                displayError(error)
            })

        subscribe(disposable)
    }

    /**
     *  This method register in the cloud a new cash drawer from the mobile device
     *
     * @param credentials Credentials of store
     * @param deviceId Device Id
     * @param securityKey Security key
     */
    fun newCashDrawerMobile(credentials: Credentials, deviceId: String, securityKey: String) {

        val disposable = partnersRepository.newCashDrawerMobile(credentials, deviceId, securityKey)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showProgress() }
            .doOnTerminate { hideProgress() }
            .subscribe({
                Timber.v("Response: $it")

                // Must be set before saveStore, which reads store.value to decide what to persist.
                store.value = it

                saveStore()

                AppPreferences.deviceId = it.deviceId.toString()
                securityKeyValidationResult.value = true

                if (HomeActivity.isOpenFromACDigital) {
                    AppPreferences.isACDigitalLogin = true
                }

            }, { error ->
                displayError(error)
            })

        subscribe(disposable)
    }

    /**
     *  This method save the store
     *
     */
    fun saveStore() {
        store.value?.let {
            runOnWorkerThread { productsRepository.saveTrade(it) }
        }
    }

    fun resendCode(deviceId: String) {
        // Precondition: credentials must be set before calling; a null value throws
        // NullPointerException here.
        val credentials = credentials.value!!
        val disposable = partnersRepository.recoverTrade(credentials, deviceId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showProgress() }
            .doOnTerminate { hideProgress() }
            .subscribe({
                AppPreferences.deviceId = it.deviceId.toString()
                displayResendSuccess(it)
            }, { error ->
                displayError(error)
            })

        subscribe(disposable)
    }

    /*Products catalogue*/

    /**
     * This method retrieve the ProductCatalogList from the API and save the data locally
     */
    fun synchronizeCatalogs(): LiveData<Boolean> {
        showSynchronizationProgress()
        // Progress is raised before the repository LiveData is wrapped; the mapping passes each
        // value through unchanged.
        return Transformations.map(
            productsRepository.synchronizeProductCatalogs()
        ) { it }
    }

    /**
     * This method retrieve the ProductList from the API and save the data locally
     */
    fun synchronizeProducts() {
        // Without a store, every location and store id falls back to 0 and the request is still
        // sent.
        val countryId = store.value?.countryId ?: 0
        val stateId = store.value?.stateId ?: 0
        val townId = store.value?.townId ?: 0
        val suburbId = store.value?.suburbId ?: 0
        val storeId = store.value?.storeId ?: 0
        Timber.d("Sync -> Products synchronization started!")
        val dataObservable = productsRepository.getProductsAndInventory(
            storeId,
            1,
            20,
            countryId,
            stateId,
            townId,
            suburbId
        )

        val observable = dataObservable
            .doOnNext {
                // Runs once per emission. A null emission still hides progress and reports
                // success.
                if (it != null) {
                    // map is used only for its side effect: every product is marked visible before
                    // it is saved.
                    it.map { it?.inventoryDetails?.visible = true }
                    productsRepository.updateProducts(it)
                }

                hideSynchronizationProgress()
                dispatchSynchronizationComplete(true)
                if (!AppPreferences.isTabletDevice()) {
                    // Only on phones is the counter overwritten with 7 after products arrive;
                    // tablets keep the count from catalogEmitter.
                    catalogsCounterValueUpdate.postValue(7)
                }
            }

        // Errors of the synchronization arrive in the second callback
        observeOnIO(observable,
            { },
            {
                hideSynchronizationProgress()
                // Phones report product errors on their own channel; tablets use the shared error.
                if (!AppPreferences.isTabletDevice()) {
                    errorinProducts.postValue(it)
                } else {
                    displayError(it)
                }
            })
    }

    /**
     * This method retrieve all the customers of the store and store them on a local store
     */
    fun fetchAndStoreEmails() {
        val storeId = store.value?.storeId ?: 0
        val disposable = customerRepository
            .fetchFromServer(storeId)
            .subscribeOn(Schedulers.io())
            .subscribe({
                //Delete all last customers from database
                customerRepository.deleteAllEntitiesFromDatabase()
                //Save on database new customers
                customerRepository.storeInDataBase(it)
                Timber.d(it.toString())

            }, { error ->
                Timber.e(error)
            })

        subscribe(disposable)
    }


    /*Notify*/

    /**
     * This method notify the listeners whether the resent code belongs to the current store
     *
     * @param trade store returned by the resend request
     */
    private fun displayResendSuccess(trade: Trade) {
        // True only when both store ids match; with no current store the result is false.
        resendCodeResult.value = store.value?.storeId == trade.storeId
    }

    /**
     * This method send the progress to listeners
     */
    private fun showProgress() {
        // setValue must run on the main thread. doOnSubscribe fires on the thread that calls
        // subscribe, so the methods that show progress must be called from the main thread.
        isLoading.value = true
    }

    /**
     * This method hide the progress to listeners
     */
    private fun hideProgress() {
        isLoading.value = false
    }

    /**
     * This method send the error to live data
     */
    private fun displayError(error: Throwable) {
        // postValue lets this be called from any thread; the value reaches observers later on the
        // main thread.
        this.error.postValue(error)
    }

    fun showSynchronizationProgress() {
        isSynchronizing.postValue(true)
    }

    fun hideSynchronizationProgress() {
        isSynchronizing.postValue(false)
    }

    fun dispatchSynchronizationComplete(isSuccess: Boolean) {
        synchronizeComplete.postValue(isSuccess)
    }

}
