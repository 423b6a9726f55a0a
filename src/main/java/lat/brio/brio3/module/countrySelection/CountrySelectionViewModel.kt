/*
 * Holds the state for country selection. It loads the country list from LocationRepository on an
 * IO thread and publishes it through LiveData, together with a loading flag and any error. On
 * saveSelection it stores the chosen id in AppPreferences and signals through canContinue that the
 * screen may move on.
 */
package lat.brio.brio3.module.countrySelection

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import lat.brio.brio3.data.local.wizard.Suburb
import lat.brio.brio3.data.repository.LocationRepository
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.core.viewmodel.ViewModelBase

class CountrySelectionViewModel (private val locationRepository: LocationRepository) : ViewModelBase() {
    /**
     * 0 means no country has been picked, since the activity never assigns 0.
     */
    var selectedCountry = 0

    val countries : MutableLiveData<List<Suburb.Town.State.Country>> = MutableLiveData()
    val canContinue : MutableLiveData<Boolean> = MutableLiveData(false)
    val isLoading : MutableLiveData<Boolean> = MutableLiveData()
    val error : MutableLiveData<Throwable> = MutableLiveData()

    fun loadCountries() {
        val disposable = locationRepository.getCountries()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {isLoading.postValue(true)}
            .doOnTerminate {isLoading.postValue(false)}
            .subscribe(
                { it?.let {
                    // A null result is skipped, so countries keeps its previous value.
                    countries.postValue(it)
                }},
                { error.postValue(it)}
            )
        subscribe(disposable)
    }

    fun saveSelection(){
        // This writes whatever selectedCountry holds, which is 0 if no country was chosen.
        AppPreferences.countryId = selectedCountry
        canContinue.postValue(true)
    }

    /**
     * Needed to instantiate the view model with the needed dependencies
     */
    class Factory @Inject constructor(private val locationRepository: LocationRepository) : ViewModelProvider.Factory {
        /**
         * Builds the view model with the injected repository and casts it to the requested type.
         */
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return CountrySelectionViewModel(locationRepository) as T
        }
    }
}
