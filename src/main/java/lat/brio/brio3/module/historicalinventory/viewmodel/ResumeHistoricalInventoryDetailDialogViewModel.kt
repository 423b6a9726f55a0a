/*
 * Loads one inventory log unit by id from the charge-inventory repository on an IO thread and
 * delivers it on the main thread. Each call gets its own result LiveData, while isLoading and
 * error are shared by all calls and report progress and failure. Every subscription is handed to
 * subscribe from ViewModelBase, and clear resets the error. The nested Factory builds the view
 * model from the injected repository.
 */
package lat.brio.brio3.module.historicalinventory.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import lat.brio.brio3.data.local.chargeinventory.InventoryLogUnit
import lat.brio.brio3.data.repository.ChargeInventoryRepository
import lat.brio.core.viewmodel.ViewModelBase

class ResumeHistoricalInventoryDetailDialogViewModel @Inject constructor(
    private val chargeInventoryRepository: ChargeInventoryRepository
) : ViewModelBase() {

    val isLoading = MutableLiveData<Boolean>()
    val error = MutableLiveData<String?>()

    /**
     * The returned LiveData gets a value only on success; on failure it stays empty and the
     * message goes to the shared error field.
     */
    fun getInventoryLogUnitById(idInventoryLog: Int): MutableLiveData<InventoryLogUnit> {
        val data = MutableLiveData<InventoryLogUnit>()
        val disposable: Disposable =
            chargeInventoryRepository.getInventoryLogUnitById(idInventoryLog)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.value = true }
            .doOnTerminate { isLoading.value = false }
            .subscribe({
                data.value = it
            }, {
                // A throwable without a message sets error to null, which looks the same as the
                // cleared state.
                error.value = it.message
            })

        subscribe(disposable)

        return data
    }

    fun clear() {
        // postValue lets this run from any thread; the null reaches observers later, on the main
        // thread.
        error.postValue(null)
    }


    class Factory @Inject constructor(
        private val chargeInventoryRepository: ChargeInventoryRepository
    ) : ViewModelProvider.Factory {

        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored, so the unchecked cast only holds when this class is
            // requested.
            return ResumeHistoricalInventoryDetailDialogViewModel(
                chargeInventoryRepository
            ) as T
        }
    }
}
