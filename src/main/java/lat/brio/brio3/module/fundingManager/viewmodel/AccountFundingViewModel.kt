/*
 * Holds the state for managing a store's funding bank accounts. On creation it loads the current
 * store on a worker thread, and save, update and delete need that store's id. Every request runs
 * on the IO scheduler and delivers on the main thread. Each one raises isLoading on subscribe and
 * lowers it on terminate. Results go to list LiveData, while writes signal refreshList so
 * observers can reload; failures pass only their message to setError.
 */
package lat.brio.brio3.module.fundingManager.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Date

import javax.inject.Inject

import lat.brio.brio3.data.local.funding.FundingBank
import lat.brio.brio3.data.local.funding.StoreBankAccount
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.remote.DefaultError
import lat.brio.brio3.data.repository.AccountsFundingRepository
import lat.brio.core.data.local.remote.ErrorHandling
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase

import okhttp3.ResponseBody

class AccountFundingViewModel(
    private var accountsFundingRepository: AccountsFundingRepository
) : ViewModelBase() {
    /**
     * Set from doOnSubscribe and doOnTerminate on the main thread. Overlapping requests share this
     * one flag, so the first to finish clears it.
     */
    val isLoading = MutableLiveData<Boolean>()
    /**
     * Filled asynchronously with postValue. Until it arrives, save, update and delete fail on
     * their non-null assertion.
     */
    val currentStore = MutableLiveData<Trade>()
    var storeBankAccountList = MutableLiveData<List<StoreBankAccount>>()
    val bankList = MutableLiveData<ArrayList<FundingBank>>()
    /**
     * Holds the raw body of the last successful save, update or delete. It acts as a signal to
     * refetch the list, not as data.
     */
    val refreshList = MutableLiveData<ResponseBody>()
    var deviceId: String = ""

    init {
        runOnWorkerThread {
            currentStore.postValue(accountsFundingRepository.readTrade())
        }
    }

    fun deviceId(deviceId: String) {
        this.deviceId = deviceId
    }

    fun getAccountsList(storeId: Int) {
        // The end date is today in the device's default time zone.
        val date = SimpleDateFormat("yyyy-MM-dd").format(Date())
        // Requests only the first page of at most 100 accounts, from a fixed start date through
        // today. Accounts beyond 100 are not loaded.
        val param = hashMapOf(
            "storeId" to storeId.toString(),
            "pageNumber" to "1",
            "pageSize" to "100",
            "dateBegin" to "2020-06-30",
            "dateEnd" to date
        )
        // Failures go through ErrorHandling before the error callback, so only the resulting
        // message reaches setError.
        val disposable = accountsFundingRepository.getAccountsList(param)
            .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.value = true }
            .doOnTerminate { isLoading.value = false }
            .subscribe({ response ->
                storeBankAccountList.value = ArrayList<StoreBankAccount>(response)
            }, { error ->
                setError(error.message)
            })
        // Hands the disposable to the base class so the request is tied to this ViewModel.
        subscribe(disposable)
    }

    fun saveAccount(storeBankAccount: StoreBankAccount) {
        val currentStore = currentStore.value!!

        val disposable = accountsFundingRepository.saveAccount(currentStore.storeId.toString(), storeBankAccount)
            .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.value = true }
            .doOnTerminate { isLoading.value = false }
            .subscribe({ response ->
                refreshList.value = response
            }, { error ->
                setError(error.message)
            })
        subscribe(disposable)
    }

    fun updateAccount(storeBankAccount: StoreBankAccount) {
        // Unlike the delete call, storeBankAccountId is passed as is, without a non-null
        // assertion.
        val currentStore = currentStore.value!!
        val disposable = accountsFundingRepository.updateAccount(
            currentStore.storeId.toString(),
            storeBankAccount.storeBankAccountId,
            storeBankAccount
        )
            .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.value = true }
            .doOnTerminate { isLoading.value = false }
            .subscribe({ response ->
                refreshList.value = response
            }, { error ->
                setError(error.message)
            })
        subscribe(disposable)
    }

    fun deleteAccount(storeBankAccount: StoreBankAccount) {
        val currentStore = currentStore.value!!
        // Delete requires a non-null storeBankAccountId and throws before any request if it is
        // missing.
        val disposable = accountsFundingRepository.deleteAccount(currentStore.storeId.toString(), storeBankAccount.storeBankAccountId!!)
            .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.value = true }
            .doOnTerminate { isLoading.value = false }
            .subscribe({ response ->
                refreshList.value = response
            }, { error ->
                setError(error.message)
            })
        subscribe(disposable)
    }

    /**
     * This chain has no ErrorHandling step, so errors reach setError as they are.
     */
    fun loadBankList() {
        val disposable = accountsFundingRepository.getBankList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.value = true }
            .doOnTerminate { isLoading.value = false }
            .subscribe({ response ->
                bankList.value = response
            }, { error ->
                setError(error.message)
            })
        subscribe(disposable)
    }

    /**
     * Builds the ViewModel with the injected repository. create ignores modelClass and always
     * returns AccountFundingViewModel, so only this class may be requested through it.
     */
    class Factory @Inject constructor(
        private val accountsFundingRepository: AccountsFundingRepository
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return AccountFundingViewModel(accountsFundingRepository) as T
        }
    }
}
