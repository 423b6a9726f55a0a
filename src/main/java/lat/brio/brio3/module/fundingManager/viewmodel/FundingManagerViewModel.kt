/*
 * Supplies a store's funding screen with banks, bank accounts and virtual wallet requests, and
 * saves new wallet requests. Each fetch builds its query, runs a repository Rx stream on the io
 * scheduler and writes the result into its own LiveData on the main thread. On creation it also
 * loads the current Trade in the background. The shared isLoading flag is switched on and off
 * around three of the four calls, errors go to setError, and each disposable is handed to
 * subscribe from ViewModelBase. The nested Factory builds the view model with an injected
 * repository.
 */
package lat.brio.brio3.module.fundingManager.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

import javax.inject.Inject

import lat.brio.brio3.data.local.funding.FundingBank
import lat.brio.brio3.data.local.funding.RequestSaveVirtualWalletStore
import lat.brio.brio3.data.local.funding.RequestVirtualWalletStore
import lat.brio.brio3.data.local.funding.StoreBankAccount
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.remote.DefaultError
import lat.brio.brio3.data.remote.product.TransactionResponse
import lat.brio.brio3.data.repository.AccountsFundingRepository
import lat.brio.core.data.local.remote.ErrorHandling
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase

class FundingManagerViewModel(private var accountsFundingRepository: AccountsFundingRepository) : ViewModelBase() {
    val isLoading = MutableLiveData<Boolean>()
    val currentStore = MutableLiveData<Trade>()

    val initDate = MutableLiveData<String>()
    val endDate = MutableLiveData<String>()

    init {
        runOnWorkerThread {
            // postValue is needed because this block runs off the main thread, where setting value
            // directly would throw.
            currentStore.postValue(accountsFundingRepository.readTrade())
        }
    }

    var deviceId: String = ""
        set(value) {
            field = value
        }

    fun deviceId(deviceId: String) {
        this.deviceId = deviceId
    }

    var storeBankAccountList = MutableLiveData<List<StoreBankAccount>>()
    val bankList = MutableLiveData<List<FundingBank>>()
    val requestVirtualWalletStoreList = MutableLiveData<List<RequestVirtualWalletStore>>()
    val request = MutableLiveData<TransactionResponse>()

    fun fetchBankList() {
        // doOnTerminate sits after observeOn, so it runs on the main thread on both success and
        // error, clearing isLoading before the result or the message reaches subscribe.
        val disposable = accountsFundingRepository.getBankList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe {
                    isLoading.value = true
                }
                .doOnTerminate {
                    isLoading.value = false
                }
                .subscribe(
                        { data: ArrayList<FundingBank> ->
                            bankList.value = data
                        }, { exception ->
                    setError(exception.message)

                }
                )
        subscribe(disposable)
    }

    fun getAccountsList(storeId: Int) {
        val date = Date()
        // The pattern gives a four-digit year and two-digit month and day, the same shape as
        // dateBegin, using the device's default time zone.
        val dateInString = SimpleDateFormat("yyyy-MM-dd").format(date)

        // Accounts are listed from a fixed start date up to today
        val optionsMap: HashMap<String, String> = HashMap()
        optionsMap["storeId"] = storeId.toString()
        optionsMap["pageNumber"] = "1"
        // Only the first page of at most 100 entries is requested; anything beyond that is not
        // fetched here.
        optionsMap["pageSize"] = "100"
        optionsMap["dateBegin"] = "2020-06-30"
        optionsMap["dateEnd"] = dateInString

        // Upstream errors pass through ErrorHandling, built with DefaultError, before the error
        // callback reads their message.
        val disposable = accountsFundingRepository.getAccountsList(optionsMap)
                .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    isLoading.value = true
                }
                .doOnTerminate {
                    isLoading.value = false
                }
                .subscribe(
                        { data: List<StoreBankAccount> ->
                            storeBankAccountList.value = ArrayList(data)
                        }, { exception ->
                    setError(exception.message)

                }
                )
        subscribe(disposable)
    }

    /**
     * The dates are sent exactly as the caller passes them. This call never touches isLoading, so
     * no loading state is shown while it runs.
     */
    fun getRequestVirtualWalletStoreList(storeId: Int, initDate: String, endDate: String) {
        val optionsMap: HashMap<String, String> = HashMap()
        optionsMap["storeId"] = storeId.toString()
        optionsMap["pageNumber"] = "1"
        optionsMap["pageSize"] = "100"
        optionsMap["dateBegin"] = initDate
        optionsMap["dateEnd"] = endDate

        val disposable = accountsFundingRepository.getRequestVirtualWalletStoreList(optionsMap)
                .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { data: List<RequestVirtualWalletStore> ->
                            requestVirtualWalletStoreList.value = ArrayList(data)
                        }, { exception ->
                    setError(exception.message)

                }
                )
        subscribe(disposable)
    }

    /**
     * The server's TransactionResponse is published through request. A failed save only reaches
     * setError and leaves request unchanged.
     */
    fun saveVirtualWalletStore(requestVirtualWalletStore: RequestSaveVirtualWalletStore) {
        val disposable = accountsFundingRepository.saveRequestVirtualWalletStore(requestVirtualWalletStore)
                .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    isLoading.value = true
                }
                .doOnTerminate {
                    isLoading.value = false
                }
                .subscribe(
                        { data: TransactionResponse ->
                            request.value = data
                        }, { exception ->
                    setError(exception.message)
                }
                )
        subscribe(disposable)
    }

    class Factory @Inject constructor(
            private val accountsFundingRepository: AccountsFundingRepository
    ) : ViewModelProvider.Factory {

        /**
         * The modelClass argument is ignored and a FundingManagerViewModel is always built. The
         * unchecked cast therefore holds only when that class, or a supertype of it, is the one
         * requested.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return FundingManagerViewModel(
                    accountsFundingRepository
            ) as T
        }
    }
}
