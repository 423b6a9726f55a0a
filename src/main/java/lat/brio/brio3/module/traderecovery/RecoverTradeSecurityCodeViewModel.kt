/*
 * Drives a trade recovery screen. It validates a security key, resends a recovery code, and
 * synchronizes catalogs, products and customers, reporting each outcome through LiveData fields
 * the view observes. Key and code requests run on the IO scheduler and deliver results on the main
 * thread, and isLoading is toggled around each one. store and credentials must be set before
 * validateSecurityCode and resendCode, which read them with !!. synchronizeCatalogs raises
 * isSynchronizing, and only synchronizeProducts lowers it again.
 */
package lat.brio.brio3.module.traderecovery

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import lat.brio.brio3.data.local.user.Credentials
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.repository.CustomerRepository
import lat.brio.brio3.data.repository.PartnersRepository
import lat.brio.brio3.data.repository.ProductsRepository
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.core.ext.observeOnIO
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase

import timber.log.Timber

class RecoverTradeSecurityCodeViewModel(
        private val partnersRepository: PartnersRepository,
        val productsRepository: ProductsRepository,
        private val customerRepository: CustomerRepository
) : ViewModelBase() {

    val error = MutableLiveData<Throwable>()
    val isLoading = MutableLiveData<Boolean>()
    /**
     * Every other method reads this trade. A null value crashes validateSecurityCode and makes the
     * sync methods fall back to id 0.
     */
    val store = MutableLiveData<Trade>()
    val credentials = MutableLiveData<Credentials>()
    val resendCodeResult = MutableLiveData<Boolean>()
    val securityKeyValidationResult = MutableLiveData<Boolean>()
    val isSynchronizing = MutableLiveData<Boolean>()
    val synchronizeComplete = MutableLiveData<Boolean>()

    /**
     * Validate security code
     */
    fun validateSecurityCode(securityKey: String) {
        subscribe(
                partnersRepository.setRecoverStoreSecurityKey(store.value!!, securityKey)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { showProgress() }
                        .doOnTerminate { hideProgress() }
                        .subscribe(
                                { identity ->
                                    store.value?.let { value ->
                                        runOnWorkerThread {
                                            // The save runs off the main thread without being
                                            // awaited, so securityKeyValidationResult can turn
                                            // true before the trade is saved.
                                            productsRepository.saveTrade(value)
                                        }
                                    }
                                    // Setting value directly is allowed here because observeOn
                                    // moved this callback to the main thread.
                                    securityKeyValidationResult.value = true
                                },
                                { error -> displayError(error) }
                        )
        )
    }

    /**
     * Resend recovery code
     */
    fun resendCode(deviceId: String) {
        subscribe(
                partnersRepository.recoverTrade(credentials.value!!, deviceId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { showProgress() }
                        .doOnTerminate { hideProgress() }
                        .subscribe(
                                {
                                    // The device id returned by the server is persisted, not the
                                    // deviceId argument sent with the request.
                                    AppPreferences.deviceId = it.deviceId.toString()
                                    displayResendSuccess(it)
                                },
                                { error -> displayError(error) }
                        )
        )
    }

    /**
     * Synchronize catalogs
     */
    fun synchronizeCatalogs(): LiveData<Boolean> {
        showSynchronizationProgress()
        // The identity map only re-exposes the repository LiveData. Nothing here resets
        // isSynchronizing, so synchronizeProducts is expected to follow.
        return Transformations.map(productsRepository.synchronizeProductCatalogs()) { it }
    }


    fun synchronizeProducts(){

        // Without a store, every location id and the store id fall back to 0.
        val countryId = store.value?.countryId ?: 0
        val stateId = store.value?.stateId ?: 0
        val cityId = store.value?.townId ?: 0
        val suburbId = store.value?.suburbId ?: 0
        val storeId = store.value?.storeId ?: 0

        Timber.d("Sync -> Products synchronization started!")
        observeOnIO(
                productsRepository.getProductsAndInventory(storeId, 1, 20, countryId, stateId, cityId, suburbId),
                {
                    // A null list skips the loop, but the sync is still reported as a success.
                    // Each product is marked visible before it is saved.
                    it?.forEach {
                        it.inventoryDetails?.visible = true
                        productsRepository.saveProduct(it)
                    }
                    hideSynchronizationProgress()
                    dispatchSynchronizationComplete(true)
                },
                {
                    // On failure the progress flag is cleared, but synchronizeComplete is never
                    // posted.
                    hideSynchronizationProgress()
                    displayError(it)
                }
        )
    }

    fun fetchAndStoreEmails() {
        // There is no observeOn, so these callbacks run on the IO thread. Errors are only logged
        // and never reach the error field.
        val storeId = store.value?.storeId ?: 0
        subscribe(
                customerRepository.fetchFromServer(storeId)
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                { customers ->
                                    customerRepository.deleteAllEntitiesFromDatabase()
                                    // The stored customers are deleted before the fetched list is
                                    // written, so the server result replaces them entirely.
                                    customerRepository.storeInDataBase(customers)
                                    Timber.d(customers.toString())
                                },
                                { error -> Timber.e(error) }
                        )
        )
    }

    private fun displayResendSuccess(store: Trade) {
        // This is true only when a store is set and the returned trade has the same storeId. For
        // example, a local 5 against a returned 7 gives false.
        resendCodeResult.value = this.store.value != null && this.store.value!!.storeId == store.storeId
    }

    private fun showProgress() {
        isLoading.value = true
    }

    private fun hideProgress() {
        isLoading.value = false
    }

    private fun displayError(error: Throwable) {
        // postValue lets errors arrive from any thread, but two posts made before the main thread
        // runs keep only the last.
        this.error.postValue(error)
    }

    private fun showSynchronizationProgress() {
        isSynchronizing.postValue(true)
    }

    private fun hideSynchronizationProgress() {
        isSynchronizing.postValue(false)
    }

    private fun dispatchSynchronizationComplete(isSuccess: Boolean) {
        synchronizeComplete.postValue(isSuccess)
    }

}
