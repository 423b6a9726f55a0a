/*
 * Loads one inventory log's detail for a dialog. Each query runs on the IO scheduler and delivers
 * its result on the main thread into a LiveData that the method returns, while the shared
 * isLoading and error LiveData report its progress. The subscription is handed to the base class's
 * subscribe. Factory builds the view model from the injected repository.
 */
package lat.brio.brio3.module.historicalinventory.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import lat.brio.brio3.data.local.chargeinventory.ChargeInventoryDetail
import lat.brio.brio3.data.repository.ChargeInventoryRepository
import lat.brio.core.viewmodel.ViewModelBase

class HistoricalInventoryDetailDialogViewModel @Inject constructor(private val chargeInventoryRepository: ChargeInventoryRepository) : ViewModelBase() {
    val isLoading = MutableLiveData<Boolean>()

    val error = MutableLiveData<String>()


    /**
     * Returns a new LiveData on every call, so callers must observe the returned instance. It
     * stays empty until the query emits, and on failure only error is set.
     */
    fun getInventoryLogBulkById(idInventoryLog: Int) : MutableLiveData<ChargeInventoryDetail>{
        val data = MutableLiveData<ChargeInventoryDetail>()
        subscribe(
                chargeInventoryRepository.getInventoryLogBulkById(idInventoryLog)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { isLoading.value = true }
                        .doOnTerminate { isLoading.value = false }
                        .subscribe(
                                { dataInventory -> data.value = dataInventory },
                                { e -> error.value = e.message }
                        )
        )

        return data
    }

    fun clear() {
        // postValue lets this be called from any thread, but the null is applied later rather than
        // immediately.
        error.postValue(null)
    }

    class Factory @Inject constructor(
            private val chargeInventoryRepository: ChargeInventoryRepository
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return HistoricalInventoryDetailDialogViewModel(
                    chargeInventoryRepository) as T
        }
    }

}
