/*
 * Backs an input dialog with data for its view. On creation it loads the profile and store on a
 * worker thread into LiveData. Afterwards, getWalletConceptList uses that store's id to fetch
 * wallet amounts, toggling isLoading around the request. Factory builds instances from injected
 * repositories. getWalletConceptList must not run before currentStore holds a value, because it
 * reads it with !!.
 */
package lat.brio.brio3.module.fundingManager.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import lat.brio.brio3.data.local.funding.EbonusConfigurationResponse
import lat.brio.brio3.data.local.identity.Profile
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.repository.AccountsFundingRepository
import lat.brio.brio3.data.repository.CashDrawerRepository
import lat.brio.brio3.data.repository.ProfileRepository
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase

class FundingRetirementInputDialogViewModel @Inject constructor(private var accountsFundingRepository: AccountsFundingRepository, private val profileRepository: ProfileRepository,
                                                      private var cashDrawerRepository: CashDrawerRepository) : ViewModelBase(){
    val isLoading = MutableLiveData<Boolean>()
    val error = MutableLiveData<String>()
    val currentStore = MutableLiveData<Trade>()
    val currentProfile = MutableLiveData<Profile>()
    val currentFunding = MutableLiveData<Double>()
    /**
     * Values are posted rather than set because this block runs off the main thread. A null
     * profile leaves currentProfile unset.
     */
    init {
        runOnWorkerThread {
            profileRepository.readProfile()?.let { currentProfile.postValue(it)}
            currentStore.postValue(accountsFundingRepository.readTrade())
        }
    }

    fun clear() {
        // Posting null resets the error so that observers see no message.
        error.postValue(null)
    }

    fun getWalletConceptList(): LiveData<EbonusConfigurationResponse.WalletConfigurationAmounts> {
        // Each call creates a fresh LiveData and subscription, so callers must observe the
        // instance returned here.
        val data = MutableLiveData<EbonusConfigurationResponse.WalletConfigurationAmounts>()
        subscribe(cashDrawerRepository.getWalletConceptList(currentStore.value!!.storeId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.value = true }
            .doOnTerminate { isLoading.value = false }
            .subscribe(
                { currentFunding.postValue(it.amounts.virtualWalletAmount)
                    // currentFunding receives only the virtual wallet amount, while the returned
                    // LiveData carries the whole amounts object.
                    data.value = it.amounts
                },
                { setError(it.message) }
            ))
        return data
    }

    class Factory @Inject constructor(
        private var accountsFundingRepository: AccountsFundingRepository,
        private var profileRepository: ProfileRepository,
        private var cashDrawerRepository: CashDrawerRepository): ViewModelProvider.Factory {
        /**
         * modelClass is ignored and this view model is always built, so the unchecked cast holds
         * only when this type is requested.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return FundingRetirementInputDialogViewModel(accountsFundingRepository,profileRepository,cashDrawerRepository) as T
        }
    }
}
