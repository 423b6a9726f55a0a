/*
 * Looks up a partner by store id on the IO scheduler and delivers the outcome on the main thread.
 * validateTrade sets isLoading and returns a new LiveData that becomes true on success or false on
 * failure. On failure it also stores the message in error and logs it.
 */
package lat.brio.brio3.module.access

import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import lat.brio.brio3.data.remote.DefaultError
import lat.brio.brio3.data.repository.PartnersRepository
import lat.brio.core.data.local.remote.ErrorHandling
import lat.brio.core.viewmodel.ViewModelBase
import timber.log.Timber

class TradeNumberViewModel(private var repository: PartnersRepository) : ViewModelBase() {


    val error = MutableLiveData<String>()
    val isLoading = MutableLiveData<Boolean>()

    /**
     * Each call returns its own LiveData, but error and isLoading are shared by all calls.
     */
    fun validateTrade(storeId: Int): MutableLiveData<Boolean> {
        isLoading.value = true
        val isOk = MutableLiveData<Boolean>()
        val disposable = repository.getPartner(storeId)
            .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

                isOk.value = true
                isLoading.value = false

            }, {
                isOk.value = false
                error.value = it.message
                isLoading.value = false
                Timber.e(error.value)
            })
        subscribe(disposable)
        return isOk
    }


}
