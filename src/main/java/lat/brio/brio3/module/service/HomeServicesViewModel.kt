/*
 * Backs a services screen with LiveData for loading state, errors, service companies, wallet
 * amounts and the current store, and it creates internet-access credentials on a Mikrotik router.
 * Credential creation runs on a worker thread. It reads the stored router configuration, maps the
 * chosen cost name to an uptime limit, makes sure a router profile with that name exists, then
 * requests credentials and posts them to a LiveData returned to the caller. The service company
 * and wallet lists come from RxJava streams that run on the IO scheduler and deliver on the main
 * thread, and each disposable is handed to the base class through subscribe. The store loaded at
 * construction feeds getWalletConceptList, which sends store id 0 if that load has not finished.
 */
package lat.brio.brio3.module.service

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import lat.brio.brio3.data.local.funding.EbonusConfigurationResponse
import lat.brio.brio3.data.local.internetsale.MikrotikConfiguration
import lat.brio.brio3.data.local.service.ServiceCompany
import lat.brio.brio3.data.local.service.ServiceCompanyCost
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.repository.AutoFondeoRepository
import lat.brio.brio3.data.repository.MikrotikRepositoryImp
import lat.brio.brio3.data.repository.ServiceRepository
import lat.brio.brio3.data.repository.StoreRepository
import lat.brio.brio3.utils.mikrotik.InternetCredentials
import lat.brio.brio3.utils.mikrotik.MikrotikApi
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase

import timber.log.Timber

/**
 * repository supplies service companies, storeRepository the current store, mikrotikRepository the
 * router configuration and autoFondeoRepository the wallet amounts.
 */
class HomeServicesViewModel(private val repository: ServiceRepository,
                            private val storeRepository: StoreRepository,
                            private val mikrotikRepository: MikrotikRepositoryImp,
                            private val autoFondeoRepository: AutoFondeoRepository) : ViewModelBase() {

    /**
     * Set to true with value on the calling thread and cleared with postValue from workers or Rx
     * callbacks.
     */
    val isLoading = MutableLiveData<Boolean>()
    /**
     * Stays true from the start of testMikrotikConnection until its worker finishes.
     */
    val testingConnection = MutableLiveData<Boolean>()
    val error = MutableLiveData<Throwable>()
    /**
     * Carries user-facing messages for router failures, while error carries raw throwables from
     * the Rx streams.
     */
    val mikrotikError = MutableLiveData<String>()
    val amountsList = MutableLiveData<EbonusConfigurationResponse.WalletConfigurationAmounts>()
    val serviceCompanies = MutableLiveData<List<ServiceCompany>>()
    /**
     * Filled asynchronously by init and null until storeRepository.readStore returns.
     */
    var currentStore: MutableLiveData<Trade> = MutableLiveData()

    init {
        runOnWorkerThread { currentStore.postValue(storeRepository.readStore()) }
    }

    /**
     * True only when some profile map has a "name" entry equal to profileName. A null profile list
     * fails the !!, and like any other exception it is logged and yields false.
     */
    private fun checkIfProfileExist(conf: MikrotikConfiguration, profileName: String): Boolean {
        return try {
            MikrotikApi(conf.ip, conf.port).getProfiles(conf.username, conf.password)!!.any { map ->
                map.any { it.key == "name" && it.value == profileName }
            }
        } catch (ex: Exception) {
            Timber.e(ex)
            false
        } finally {
            false
        }
    }

    private fun createProfile(conf: MikrotikConfiguration, profileName: String, limitUptime: String): Boolean {
        return try {
            // The create result is ignored. Success is judged by reading the profiles back over a
            // new connection, so a profile that already existed also counts.
            MikrotikApi(conf.ip, conf.port).createProfile(conf.username, conf.password, profileName, limitUptime)
            MikrotikApi(conf.ip, conf.port).getProfiles(conf.username, conf.password)!!.any { map ->
                map.any { it.key == "name" && it.value == profileName }
            }
        } catch (ex: Exception) {
            Timber.e(ex)
            false
        } finally {
            false
        }
    }

    /**
     * Returns null with no error posted when no configuration is stored, or null after posting
     * mikrotikError when the router call throws.
     */
    private fun createInternetCredentials(ctx: Context, profileName: String, limitUptime: String): InternetCredentials? {
        return try {
            val configuration = mikrotikRepository.getConfiguration(ctx)
            configuration?.let {
                MikrotikApi(it.ip, it.port).createCredentials(it.username, it.password, "hotspot1", profileName, limitUptime)
            }
        } catch (ex: Exception) {
            Timber.e(ex)
            mikrotikError.postValue("Error al intentar crear las credenciales de internet para el cliente, favor de intentar de nuevo el proceso")
            null
        } finally {
        }
    }

    /**
     * Reads the configuration again on each call, so one credential request reads it twice.
     */
    fun getMikrotikConfiguration(ctx: Context): MikrotikConfiguration? {
        return mikrotikRepository.getConfiguration(ctx)
    }

    /**
     * Any exception from the router counts as a failed connection.
     */
    private fun testConnection(conf: MikrotikConfiguration): Boolean {
        return try {
            MikrotikApi(conf.ip, conf.port).testConnection(conf.username, conf.password)
        } catch (ex: Exception) {
            Timber.e(ex)
            false
        }
    }

    /**
     * Each call returns a fresh LiveData that receives exactly one true or false.
     * testingConnection is set with value, so this must be called on the main thread.
     */
    fun testMikrotikConnection(conf: MikrotikConfiguration): MutableLiveData<Boolean> {
        testingConnection.value = true
        val connectionTestLiveData = MutableLiveData<Boolean>()
        runOnWorkerThread {
            if (testConnection(conf)) {
                connectionTestLiveData.postValue(true)
            } else {
                connectionTestLiveData.postValue(false)
            }
            testingConnection.postValue(false)
        }
        return connectionTestLiveData
    }

    /**
     * Must be called on the main thread because isLoading is set with value. The returned LiveData
     * only gets a value on success, and failures surface through mikrotikError. A missing
     * configuration just clears isLoading.
     */
    fun tryToCreateInternetCredentials(companyCost: ServiceCompanyCost, ctx: Context): MutableLiveData<InternetCredentials> {
        isLoading.value = true
        val internetCredentialsMutableLiveData: MutableLiveData<InternetCredentials> = MutableLiveData()
        runOnWorkerThread {
            val mikrotikConfiguration = getMikrotikConfiguration(ctx)
            mikrotikConfiguration?.let {
                // Turns the cost name into an "hh:mm:ss" limit. For example, "3horas" gives
                // "03:00:00", while an unlisted name such as "2horas" falls back to "01:00:00".
                val limitUptime = when (companyCost.name) {
                    "1hora" -> "01:00:00"
                    "3horas" -> "03:00:00"
                    "4horas" -> "04:00:00"
                    "10horas" -> "10:00:00"
                    "24horas" -> "24:00:00"
                    "gratis" -> ""
                    else -> "01:00:00"
                }
                // companyCost.name must be non-null. The router profile is named after the cost,
                // so one profile per cost option is reused across sales.
                if (!checkIfProfileExist(mikrotikConfiguration, companyCost.name!!)) {
                    if(createProfile(mikrotikConfiguration, companyCost.name!!, limitUptime)) {
                        val internetCredentials = createInternetCredentials(ctx, companyCost.name!!, limitUptime)
                        internetCredentials?.let { internetCredentialsMutableLiveData.postValue(internetCredentials) }
                    } else {
                        mikrotikError.postValue("Error al intener crear el perfil de venta de internent en Mikrotik. Favor de intentar de nuevo o llamar al técnico")
                    }
                } else {
                    val internetCredentials = createInternetCredentials(ctx, companyCost.name!!, limitUptime)
                    internetCredentials?.let { internetCredentialsMutableLiveData.postValue(internetCredentials) }
                }
                // Cleared on every path once a configuration exists, failures included.
                isLoading.postValue(false)
            } ?: isLoading.postValue(false)
        }
        return internetCredentialsMutableLiveData
    }

    /**
     * Passes its injected repositories straight into the view model. The unchecked cast assumes
     * modelClass is HomeServicesViewModel.
     */
    class Factory @Inject
    constructor(private val repository: ServiceRepository,
                private val storeRepository: StoreRepository,
                private val mikrotikRepository: MikrotikRepositoryImp,
                private val autoFondeoRepository: AutoFondeoRepository) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return HomeServicesViewModel(repository, storeRepository, mikrotikRepository, autoFondeoRepository) as T
        }

    }

    /**
     * isLoading is toggled on the main thread by doOnSubscribe and doOnTerminate. Results replace
     * serviceCompanies, and failures go to error.
     */
    fun getServiceCompanies(storeId: Int, typeId: Int) {
        val disposable = repository.getServiceCompanies(storeId, typeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    isLoading.value = true
                }
                .doOnTerminate {
                    isLoading.value = false
                }
                .subscribe(
                        {
                            serviceCompanies.value = it
                        },
                        {
                            error.value = it
                        }
                )
        subscribe(disposable)
    }

    fun getWalletConceptList() {
        // isLoading is also set by doOnSubscribe. On failure it is posted false by both
        // doOnTerminate and the error handler, so observers may see false twice.
        isLoading.value = true
        // Uses 0 when the store has not loaded yet.
        val storeId = currentStore.value?.storeId ?: 0
        val disposable = autoFondeoRepository.getWalletConceptList(storeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { isLoading.postValue(true) }
                .doOnTerminate { isLoading.postValue(false) }
                .subscribe({
                    // Only the amounts part of the response is exposed.
                    amountsList.postValue(it.amounts)
                }, {
                    isLoading.postValue(false)
                    error.postValue(it)
                })
        subscribe(disposable)
    }

}
