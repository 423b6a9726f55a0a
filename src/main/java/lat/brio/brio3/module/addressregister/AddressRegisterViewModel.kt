/*
 * Drives an address registration screen by exposing repository results through LiveData fields
 * that the screen observes. On creation it loads the current store on a worker thread, and
 * loadConfigurations later reads that store's id, so configurations should be loaded only once
 * currentStore has been posted. updatePartnerAddress sends the address from an
 * AddressRegisterModel and publishes the returned StoreConfiguration. loadCountries fills the
 * country list. Each Rx chain does its work on the io scheduler, delivers results on the main
 * thread, and has its disposable passed to subscribe from ViewModelBase. Failures go to the shared
 * error LiveData.
 */
package lat.brio.brio3.module.addressregister

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import lat.brio.brio3.data.local.configuration.ConfigurationApi
import lat.brio.brio3.data.local.configuration.StoreConfiguration
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.local.wizard.Suburb
import lat.brio.brio3.data.repository.AuthRepository
import lat.brio.brio3.data.repository.ConfigurationRepository
import lat.brio.brio3.data.repository.LocationRepository
import lat.brio.brio3.data.repository.OrderHVARRepository
import lat.brio.brio3.data.repository.StoreRepository
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase

class AddressRegisterViewModel
@Inject constructor(
    private val orderHVARRepository: OrderHVARRepository,
    private val storeRepository: StoreRepository,
    private val authRepository: AuthRepository,
    private val configurationRepository: ConfigurationRepository,
    private val locationRepository: LocationRepository
) : ViewModelBase() {
    // Plain screen state with no reads inside this class.
    var selectedCountry: Int = 0
    var currentStore = MutableLiveData<Trade>()
    val error = MutableLiveData<Throwable>()
    val isLoading = MutableLiveData<Boolean>()
    val configurations = MutableLiveData<List<ConfigurationApi>>()
    val storeConfiguration = MutableLiveData<StoreConfiguration>()
    val countries = MutableLiveData<List<Suburb.Town.State.Country>>()
    // Starts true and is returned as is by isDefaultSuburbSelected.
    var isDefaultSuburb = true

    init {
        // readStore runs off the main thread, so postValue is used. Until it lands,
        // currentStore.value is null.
        runOnWorkerThread {
            currentStore.postValue(
                storeRepository.readStore()
            )
        }
    }

    fun isDefaultSuburbSelected(): Boolean {
        return isDefaultSuburb
    }

    fun updatePartnerAddress(
        addressModel: AddressRegisterModel,
        storeId: Int
    ) {
        // Progress starts when the request is subscribed. Only the error branch clears it here.
        val disposable = authRepository.updatePartnerAddressMobile(
            storeId,
            createParams(addressModel)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showProgress() }
            .subscribe({
                // Direct assignment works because observeOn has already moved delivery to the main
                // thread.
                storeConfiguration.value = it
            }, {
                displayError(it)
                hideProgress()
            })
        subscribe(disposable)
    }

    fun loadCountries() {
        // isLoading goes true on subscribe and back to false on either success or error, because
        // doOnTerminate covers both endings.
        val disposable = locationRepository.getCountries()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.postValue(true) }
            .doOnTerminate { isLoading.postValue(false) }
            .subscribe({ countries ->
                countries?.let {
                    this.countries.postValue(it)
                }
            }, {
                this.error.postValue(it)
            })
        subscribe(disposable)
    }

    // Builds the request body from the model. Null town or state ids are kept as null values under
    // their keys rather than being left out.
    private fun createParams(
        addressModel: AddressRegisterModel
    ): HashMap<String, Any?> {
        return hashMapOf(
            "StoreId" to addressModel.storeId,
            "StreetName" to addressModel.streetName,
            "StreetNumber" to addressModel.streetNumber,
            "SuburbId" to addressModel.suburbId,
            "TownId" to addressModel.townId,
            "StateId" to addressModel.stateId,
            "CountryId" to addressModel.countryId,
            "PostalCode" to addressModel.postalCode,
            "BetweenStreets" to addressModel.betweenStreets,
            "References" to addressModel.references,
            "originId" to addressModel.originId
        )
    }

    fun loadConfigurations() {
        // If the store has not been read yet, the id falls back to 0.
        val disposable = configurationRepository.getConfigurations(
            currentStore.value?.storeId ?: 0,
            "Configuration"
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ configuration ->
                configuration?.let {
                    AppPreferences.cardProviderSetting = it.cardProviderSetting!!
                    // The configurations are copied into a new ArrayList. The same list is saved
                    // to the repository and posted to observers.
                    val list = ArrayList<ConfigurationApi>()
                    list.addAll(it.configuration)
                    configurationRepository.saveConfiguration(list)
                    configurations.postValue(list)
                    AppPreferences.contactInformation = it.contactInformation!!

                    it.storeProperties?.let { storeProperties ->
                        storeProperties.hvar = it.hvar
                        AppPreferences.hasHvar = it.hvar!!
                        // Set to true whenever storeProperties is present, whatever the value of
                        // hvar is.
                        AppPreferences.hvarAddressIsRegistered = true
                        orderHVARRepository
                            .saveConfiguration(storeProperties)
                    }
                }
            }, {
                // Mirrors the error branch of updatePartnerAddress by clearing progress and then
                // posting the error.
                hideProgress()
                displayError(it)
            })
        subscribe(disposable)
    }

    private fun showProgress() {
        isLoading.postValue(true)
    }

    fun hideProgress() {
        isLoading.postValue(false)
    }

    private fun displayError(error: Throwable) {
        this.error.postValue(error)
    }

    // Mirrors the ViewModel's constructor so that it can build the ViewModel from its own injected
    // repositories.
    class Factory
    @Inject constructor(
        private val orderHVARRepository: OrderHVARRepository,
        private val storeRepository: StoreRepository,
        private val authRepository: AuthRepository,
        private val configurationRepository: ConfigurationRepository,
        private val locationRepository: LocationRepository
    ) : ViewModelProvider.Factory {

        // Ignores modelClass and builds a fresh AddressRegisterViewModel on each call. The
        // unchecked cast depends on callers only requesting this type.
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return AddressRegisterViewModel(
                orderHVARRepository,
                storeRepository,
                authRepository,
                configurationRepository,
                locationRepository
            ) as T
        }
    }
}
