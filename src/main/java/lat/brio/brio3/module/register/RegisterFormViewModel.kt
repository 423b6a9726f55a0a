/*
 * Holds the registration form state and runs the two sign-up requests and the country lookup on an
 * IO thread, delivering results on the main thread. The form fills newUser or newUserAcDigital
 * before it calls createAccount or createAccountAcDigital. Each request toggles isLoading, stores
 * the new country id in AppPreferences on success, and then reports through either registerSucess
 * or error. Every Disposable is handed to the inherited subscribe.
 */
package lat.brio.brio3.module.register

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import lat.brio.brio3.data.local.acdigital.AcDigitalDataUser
import lat.brio.brio3.data.local.user.Credentials
import lat.brio.brio3.data.local.user.NewUserRequest
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.local.wizard.Suburb
import lat.brio.brio3.data.repository.AuthRepositoryDI
import lat.brio.brio3.data.repository.LocationRepository
import lat.brio.brio3.data.repository.RegisterRepository
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.core.viewmodel.ViewModelBase

class RegisterFormViewModel(
    private val locationRepository: LocationRepository,
    private val registerRepository: RegisterRepository,
    private val authRepositoryDI: AuthRepositoryDI
): ViewModelBase() {

    /**
     * Must be set before createAccount runs; while it is null, that call returns without sending
     * any request.
     */
    val newUser: MutableLiveData<NewUserRequest> = MutableLiveData()
    val newUserAcDigital: MutableLiveData<AcDigitalDataUser> = MutableLiveData()
    val isLoading: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Set to true after a standard sign-up and false after an AcDigital sign-up; failures go to
     * error instead, so false still means success.
     */
    val registerSucess: MutableLiveData<Boolean> = MutableLiveData()
    val error: MutableLiveData<Throwable> = MutableLiveData()

    val currentStore: MutableLiveData<Trade> = MutableLiveData()

    val countries: MutableLiveData<List<Suburb.Town.State.Country>> = MutableLiveData()

    var selectedCountry: Int = 0

    fun createAccount() {
        newUser.value?.let { user ->
            val disposable: Disposable = registerRepository.createUser(user)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showProgress() }
                .doOnTerminate { hideProgress() }
                .subscribe(
                    {
                        // Reads the LiveData again on completion, so if the value was replaced
                        // while the request ran, the new value's country is the one stored.
                        AppPreferences.countryId = newUser.value!!.countryId
                        registerSucess.postValue(true)
                    },{
                        displayError(it)
                    }
                )
            subscribe(disposable)
        }
    }

    /**
     * The credentials and the token are passed through as given, and either one may be null.
     */
    fun createAccountAcDigital(acDigitialCredentials: Credentials?, acDigitalToken: String?) {
        newUserAcDigital.value?.let { user ->
            val disposable: Disposable = authRepositoryDI.createUserAcDigital(user, acDigitialCredentials, acDigitalToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showProgress() }
                .doOnTerminate { hideProgress() }
                .subscribe(
                    {
                        // The country comes from the nested store rather than from the user
                        // itself.
                        AppPreferences.countryId = newUserAcDigital.value!!.store.countryId
                        registerSucess.postValue(false)
                    },{
                        displayError(it)
                    }
                )
            subscribe(disposable)
        }
    }

    fun loadCountries() {
        // Sets isLoading directly instead of calling showProgress, with the same effect.
        val disposable: Disposable = locationRepository.getCountries()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.postValue(true)}
            .doOnTerminate { isLoading.postValue(false) }
            .subscribe(
                {
                    // A null result leaves countries unchanged.
                    if (it != null) {
                        countries.postValue(it)
                    }
                }, {
                    error.postValue(it)
                }
            )
        subscribe(disposable)
    }

    private fun showProgress() {
        // postValue lets this run from any thread; quick true/false posts may coalesce, so
        // observers can see only the last value.
        isLoading.postValue(true)
    }

    private fun hideProgress() {
        isLoading.postValue(false)
    }

    @Suppress("UNCHECKED_CAST")
    class Factory @Inject constructor(
        private val locationRepository: LocationRepository,
        private val registerRepository: RegisterRepository,
        private val authRepositoryDI: AuthRepositoryDI
    ): ViewModelProvider.Factory{
        /**
         * Ignores modelClass and always builds a RegisterFormViewModel; because the cast is
         * unchecked, a request for another class fails only where the result is used.
         */
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return RegisterFormViewModel(locationRepository, registerRepository, authRepositoryDI) as T
        }
    }

    private fun displayError(error: Throwable) {
        // Uses the same channel as loadCountries, so observers cannot tell which request failed.
        this.error.postValue(error)
    }
}
