/*
 * Drives a wallet-configuration screen for one store. At construction it reads the current store
 * from the repository on a worker thread into currentStore. getWalletConceptList then loads a
 * store's configurations and amounts, and saveWalletConfiguration sends an edited list back for
 * the store held in currentStore. Both requests run on the io scheduler, deliver on the main
 * thread, switch isLoading on and off around the call, and send failures to error.
 */
package lat.brio.brio3.module.fundingManager.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import lat.brio.brio3.data.local.funding.EbonusConfigurationResponse
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.repository.AutoFondeoRepository
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase
import timber.log.Timber

class WalletConfigurationViewModel(private val autoFondeoRepository: AutoFondeoRepository) : ViewModelBase() {

    val isLoading: MutableLiveData<Boolean> = MutableLiveData()
    val error: MutableLiveData<Throwable> = MutableLiveData()
    val conceptList: MutableLiveData<List<EbonusConfigurationResponse.WalletConfiguration>> = MutableLiveData()
    val amountsList: MutableLiveData<EbonusConfigurationResponse.WalletConfigurationAmounts> = MutableLiveData()
    val optionsSaved:MutableLiveData<Boolean> =  MutableLiveData()

    var currentStore = MutableLiveData<Trade>()

    /**
     * The store is read off the main thread, so postValue is used; the value may arrive after
     * other calls have already started.
     */
    init {
        runOnWorkerThread {
            currentStore.postValue(autoFondeoRepository.readStore())
        }
    }

    fun getWalletConceptList(storeId: Int) {
        val disposable = autoFondeoRepository.getWalletConceptList(storeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { isLoading.postValue(true) }
                .doOnTerminate { isLoading.postValue(false) }
                .subscribe({
                    // One response feeds two observers: the concept rows go to conceptList and the
                    // totals go to amountsList.
                    conceptList.postValue(it.configurations)
                    amountsList.postValue(it.amounts)
                }, {
                    displayError(it)
                })

        subscribe(disposable)
    }


    fun saveWalletConfiguration(data: List<EbonusConfigurationResponse.WalletConfiguration>){
        // Reads currentStore.value with !!, so this must only be called once the init load has
        // posted a store; otherwise it throws before any request starts.
        val disposable = autoFondeoRepository.saveWalletConceptList( currentStore.value!!.storeId, data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { isLoading.postValue(true) }
                .doOnTerminate { isLoading.postValue(false) }
                .subscribe({
                    optionsSaved.postValue(true)
                }, {
                    // The false flag is posted before the error, so a screen waiting on
                    // optionsSaved learns that the save failed even if it does not observe error.
                    optionsSaved.postValue(false)
                    displayError(it)
                })

        subscribe(disposable)
    }


    /**
     * Logs the message, prints the stack trace, and posts the throwable so observers on any thread
     * receive it.
     */
    private fun displayError(error: Throwable) {
        Timber.d("WalletConfigurationViewModel Error = ${error.message}")
        error.printStackTrace()
        this.error.postValue(error)
    }

    /**
     * Ignores modelClass and returns a WalletConfigurationViewModel for any requested class; the
     * cast is unchecked.
     */
    class Factory @Inject constructor(private val autoFondeoRepository: AutoFondeoRepository
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return WalletConfigurationViewModel(
                    autoFondeoRepository
            ) as T
        }
    }

}
